/*
 * Contract for items that expose a title and an array of description strings.
 */
package com.alsadex.entities;

public interface Describable {
    public String getTitle();

    public String[] getDescriptions();
}
