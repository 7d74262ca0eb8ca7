/*
 * Groups cursor rows into sections by start date and time, formatted in the time zone passed to
 * the constructor. Rows whose medium-date and short-time text is equal share a sort key. The label
 * drops the date and shows only the time when the previous row falls on the same short-format
 * date.
 */
package com.alsadex.modules.lns.list.sections;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsCursorColumns;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeKey implements SectionKeyProvider {

    private DateFormat dateTimeFormat;
    private DateFormat dateFormat;
    private DateFormat timeFormat;

    public DateTimeKey(TimeZone timeZone) {
        dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        dateTimeFormat.setTimeZone(timeZone);
        timeFormat.setTimeZone(timeZone);
        dateFormat.setTimeZone(timeZone);
    }

    @Override
    public CharSequence getLabel(Cursor cursor) {
        DateFormat dateFormat;
        if (isSameDateAsPrevious(cursor)) {
            dateFormat = timeFormat;
        } else {
            dateFormat = dateTimeFormat;
        }
        Date date = LnsCursorColumns.readStartDate(cursor);
        return date == null ? "" : dateFormat.format(date);
    }

    @Override
    public long getSortKey(Cursor cursor) {
        DateFormat dateFormat;
        dateFormat = dateTimeFormat;
        Date date = LnsCursorColumns.readStartDate(cursor);
        // The key is the hash of the formatted text, so rows with the same displayed date and time
        // land in one section. A row with no start date gets key 0.
        return date == null ? 0 : dateFormat.format(date).hashCode();
    }

    private boolean isSameDateAsPrevious(Cursor cursor) {
        // Moves the cursor back one row and then restores it with moveToPosition, so the caller
        // finds the cursor where it was. The first row, or a missing date on either row, counts as
        // a new date.
        int position = cursor.getPosition();
        if (position == 0) {
            return false;
        }
        Date date = LnsCursorColumns.readStartDate(cursor);
        if (cursor.moveToPrevious()) {
            Date dateHigherSection = LnsCursorColumns.readStartDate(cursor);
            cursor.moveToPosition(position);
            return date != null && dateHigherSection != null && dateFormat.format(date).equals(dateFormat.format(dateHigherSection));
        }
        return false;
    }
}
