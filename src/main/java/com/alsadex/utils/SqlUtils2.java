/*
 * Builds pieces of SQL text that callers paste into list queries: case-insensitive ordering, a
 * not-deleted test and a since test. Values go into the caller's argument list, not into the text.
 */
package com.alsadex.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * Pieces of the hand-built list queries; values are bound as parameters.
 */
public final class SqlUtils2 {

    private SqlUtils2() {
    }

    /**
     * "alias.column COLLATE NOCASE order": a text column sorted without regard to case.
     */
    public static String buildOrderBy(String alias, String column, String order) {
        // With an empty alias the column is used as it is.
        String qualified = TextUtils.isEmpty(alias) ? column : alias + "." + column;
        // For example, ("e", "name", " DESC ") gives " e.name COLLATE NOCASE DESC ". The outer
        // spaces let the piece be pasted between other clauses. order must not be null.
        return " " + qualified + " COLLATE NOCASE " + order.trim() + " ";
    }

    /**
     * "(alias.column IS NULL OR alias.column = 0)": the row is not marked deleted.
     */
    public static String buildNotDeletedCondition(String alias, String column) {
        String qualified = TextUtils.isEmpty(alias) ? column : alias + "." + column;
        // Both NULL and 0 count as not deleted.
        return "(" + qualified + " IS NULL OR " + qualified + " = 0)";
    }

    /**
     * "column > ?", with since added to values for the placeholder.
     */
    public static String buildSinceCondition(String column, List<Object> values, long since) {
        // Adds the value to the list when the text is built, so callers must build conditions in
        // the order their placeholders appear in the SQL.
        values.add(since);
        return column + " > ?";
    }
}
