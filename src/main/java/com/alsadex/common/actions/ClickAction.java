/*
 * Single-method callback a click runs; it takes no arguments and returns nothing.
 */
package com.alsadex.common.actions;

/**
 * What happens when an item or an action button is clicked.
 */
public interface ClickAction {
    void execute();
}
