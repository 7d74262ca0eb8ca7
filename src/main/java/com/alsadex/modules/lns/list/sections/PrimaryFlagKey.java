/*
 * Splits rows into two sections by the visible column: visible rows get sort key 0 and trueLabel,
 * and all other rows get key 1 and falseLabel.
 */
package com.alsadex.modules.lns.list.sections;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsCursorColumns;

public class PrimaryFlagKey implements SectionKeyProvider {
    private CharSequence trueLabel;
    private CharSequence falseLabel;

    public PrimaryFlagKey(CharSequence trueLabel, CharSequence falseLabel) {
        this.trueLabel = trueLabel;
        this.falseLabel = falseLabel;
    }

    @Override
    public CharSequence getLabel(Cursor cursor) {
        return getSortKey(cursor) == 0 ? trueLabel : falseLabel;
    }

    @Override
    public long getSortKey(Cursor cursor) {
        return LnsCursorColumns.readVisible(cursor) ? 0 : 1;
    }
}
