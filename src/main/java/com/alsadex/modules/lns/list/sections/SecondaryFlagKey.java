/*
 * Splits rows into two sections by the enabled column: enabled rows get sort key 0 and trueLabel,
 * and every other row gets key 1 and falseLabel.
 */
package com.alsadex.modules.lns.list.sections;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsCursorColumns;

public class SecondaryFlagKey implements SectionKeyProvider {
    private CharSequence trueLabel;
    private CharSequence falseLabel;

    public SecondaryFlagKey(CharSequence trueLabel, CharSequence falseLabel) {
        this.trueLabel = trueLabel;
        this.falseLabel = falseLabel;
    }

    @Override
    public CharSequence getLabel(Cursor cursor) {
        return getSortKey(cursor) == 0 ? trueLabel : falseLabel;
    }

    @Override
    public long getSortKey(Cursor cursor) {
        return LnsCursorColumns.readEnabled(cursor) == true ? 0 : 1;
    }
}
