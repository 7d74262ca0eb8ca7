/*
 * Sections rows by the first character of their name: the sort key is CharCodeUtils.toCode of that
 * character, and the label is that code cast back to a char.
 */
package com.alsadex.modules.lns.list.sections;

import android.database.Cursor;
import android.text.TextUtils;

import com.alsadex.modules.lns.list.LnsCursorColumns;
import com.alsadex.utils.CharCodeUtils;

public class FirstLetterKey implements SectionKeyProvider {
    @Override
    public CharSequence getLabel(Cursor cursor) {
        return String.valueOf((char) getSortKey(cursor));
    }

    @Override
    public long getSortKey(Cursor cursor) {
        if (cursor != null) {
            String name = LnsCursorColumns.readName(cursor);
            if (!TextUtils.isEmpty(name)) {
                return CharCodeUtils.toCode(name.charAt(0));
            }
        }
        // A null cursor or an empty name gives key 0, whose label is the character with code 0.
        return 0;
    }
}
