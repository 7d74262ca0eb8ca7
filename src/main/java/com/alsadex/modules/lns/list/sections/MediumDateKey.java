/*
 * Sections rows by the calendar day of their start date, formatted in medium date style in the
 * given time zone.
 */
package com.alsadex.modules.lns.list.sections;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsCursorColumns;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MediumDateKey implements SectionKeyProvider {

    private DateFormat dateFormat;

    public MediumDateKey(TimeZone timeZone) {
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        dateFormat.setTimeZone(timeZone);
    }

    @Override
    public CharSequence getLabel(Cursor cursor) {
        Date date = LnsCursorColumns.readStartDate(cursor);
        return date == null ? "" : dateFormat.format(date);
    }

    @Override
    public long getSortKey(Cursor cursor) {
        Date date = LnsCursorColumns.readStartDate(cursor);
        // Rows with the same formatted date text share that text's hash as their key. Rows with no
        // start date share key 0 and get an empty label.
        return date == null ? 0 : dateFormat.format(date).hashCode();
    }
}
