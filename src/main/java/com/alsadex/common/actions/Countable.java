/*
 * Interface for types that report how many items they hold, through count().
 */
package com.alsadex.common.actions;

public interface Countable {

    int count();


}
