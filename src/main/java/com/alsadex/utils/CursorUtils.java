/*
 * Closes Android cursors without failing on null or already closed ones, with a variant that also
 * swallows errors thrown by close itself.
 */
package com.alsadex.utils;

import android.database.Cursor;

/**
 * Closes cursors that may be null or already closed.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    public static void close(Cursor cursor) {
        // The isClosed check means a second close on the same cursor is skipped.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void closeQuietly(Cursor cursor) {
        try {
            close(cursor);
        } catch (RuntimeException e) {
            // nothing more can be done with a cursor that fails to close
        }
    }
}
