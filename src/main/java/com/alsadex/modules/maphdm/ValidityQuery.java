/*
 * Groups the three arguments of one database query into a single value; the arrays are kept as
 * passed, so later changes to them show through.
 */
package com.alsadex.modules.maphdm;

/**
 * The query reading the validity ranges of time-limited objects from the map database: the
 * columns (object id, start, end in epoch seconds), the selection and its arguments.
 */
final class ValidityQuery {
    final String[] columns;
    final String selection;
    final String[] selectionArgs;

    ValidityQuery(String[] columns, String selection, String[] selectionArgs) {
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }
}
