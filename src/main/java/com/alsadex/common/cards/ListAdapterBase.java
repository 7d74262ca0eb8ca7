/*
 * Base for adapters that take a whole new list at once. Subclasses implement update and call
 * setFilter, and a cursor handed in only clears the items.
 */
package com.alsadex.common.cards;

import android.database.Cursor;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list that can be replaced, with the filter it was narrowed by.
 */
public abstract class ListAdapterBase<T> extends BaseAdapter {

    /**
     * Only stored here; subclasses read it.
     */
    protected String filter;

    /**
     * Replaces the items shown, narrowed by filter (null for none).
     */
    public abstract void update(List<T> items, String filter);

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * A list adapter holds no cursor: being handed one (null when its loader is reset) drops
     * its items.
     */
    public void changeCursor(Cursor cursor, List<String> searchWords) {
        update(null, null);
    }
}
