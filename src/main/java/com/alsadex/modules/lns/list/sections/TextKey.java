/*
 * Sections rows by their color column: the label is the color text itself and the sort key is its
 * hash. A null color gives key 0 and a null label.
 */
package com.alsadex.modules.lns.list.sections;

import android.database.Cursor;

import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.modules.lns.list.LnsCursorColumns;

public class TextKey implements SectionKeyProvider {

    private LnsModuleQueries dataSource;
    private String text;

    public TextKey(String get, LnsModuleQueries dataSource) {
        this.text = get;
        this.dataSource = dataSource;
    }

    @Override
    public CharSequence getLabel(Cursor cursor) {
        return LnsCursorColumns.readColor(cursor);
    }

    @Override
    public long getSortKey(Cursor cursor) {
        String color = LnsCursorColumns.readColor(cursor);
        return color == null ? 0 : color.hashCode();
    }
}
