/*
 * Maps a category query's columns to values by fixed index, turning SQL NULL into null, 0 or
 * false; the indexes must match the query's column order, and column 9 is not read here.
 */
package com.alsadex.modules.lns.list;

import android.database.Cursor;

import java.util.Date;

public class LnsCursorColumns {
    public static String readId(Cursor cursor) {
        return cursor.getString(0);
    }

    public static String readName(Cursor cursor) {
        return cursor.isNull(1) ? null : cursor.getString(1);
    }

    public static String readIcon(Cursor cursor) {
        return cursor.isNull(13) ? null : cursor.getString(13);
    }

    public static String readParentId(Cursor cursor) {
        return cursor.isNull(2) ? null : cursor.getString(2);
    }

    public static String readDisplay(Cursor cursor) {
        return cursor.isNull(3) ? null : cursor.getString(3);
    }

    public static Date readStartDate(Cursor cursor) {
        // Columns 4 and 5 hold epoch milliseconds; NULL gives a null Date rather than the epoch
        // instant.
        return cursor.isNull(4) ? null : new Date(cursor.getLong(4));
    }

    public static Date readEndDate(Cursor cursor) {
        return cursor.isNull(5) ? null : new Date(cursor.getLong(5));
    }

    public static String readType(Cursor cursor) {
        return cursor.isNull(6) ? null : cursor.getString(6);
    }

    public static int readPosition(Cursor cursor) {
        // A NULL position reads as 0 and cannot be told apart from an explicit 0.
        return cursor.isNull(11) ? 0 : cursor.getInt(11);
    }

    public static boolean readVisible(Cursor cursor) {
        // Any nonzero integer counts as true, e.g. 1 or 2; NULL and 0 give false. readEnabled
        // applies the same rule to column 8.
        return !cursor.isNull(7) && cursor.getInt(7) != 0;
    }

    public static boolean readEnabled(Cursor cursor) {
        return !cursor.isNull(8) && cursor.getInt(8) != 0;
    }

    public static String readColor(Cursor cursor) {
        return cursor.isNull(10) ? null : cursor.getString(10);
    }

    public static String readDescription(Cursor cursor) {
        return cursor.isNull(12) ? null : cursor.getString(12);
    }
}
