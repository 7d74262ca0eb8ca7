/*
 * Holds small string helpers. There are blank tests across several values, joins that skip empty
 * parts, a literal split that keeps trailing empties, cutting with an ellipsis, removing accents,
 * a locale-aware CSV separator, and parsing a number list. Each method works alone; the only
 * shared state is the compiled pattern of combining marks.
 */
package com.alsadex.utils;

import android.text.TextUtils;

import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * String helpers used by the mappers, lists and exports.
 */
public final class StringUtils {

    /**
     * Matches runs of combining marks, which NFD splits off from accented letters.
     */
    private static final Pattern MARKS = Pattern.compile("\\p{M}+");

    private StringUtils() {
    }

    private static boolean isBlank(String value) {
        // Whitespace-only text counts as blank, like null.
        return value == null || value.trim().length() == 0;
    }

    /**
     * No arguments gives true.
     */
    public static boolean allBlank(String... values) {
        for (String value : values) {
            if (!isBlank(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * No arguments gives true. One null or whitespace-only value is enough for false.
     */
    public static boolean allNotBlank(String... values) {
        for (String value : values) {
            if (isBlank(value)) {
                return false;
            }
        }
        return true;
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Joins the non-empty parts with the separator; null when no part has text.
     */
    public static String joinNonEmptyChar(String[] parts, char separator) {
        // Example: {"a", "", null, "b"} with '/' gives "a/b". Only empty parts, or none, give
        // null.
        if (parts == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.length() == 0 ? null : builder.toString();
    }

    /**
     * Joins the non-empty parts with the separator, e.g. (' ', "a", null, "b") gives "a b".
     */
    public static String joinNonEmptyVarargs(char separator, CharSequence... parts) {
        // Unlike joinNonEmptyChar, nothing to join gives "" and not null.
        StringBuilder builder = new StringBuilder();
        for (CharSequence part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * Splits on the literal separator; null stays null.
     */
    public static String[] split2(String value, String separator) {
        if (value == null) {
            return null;
        }
        // Quoting makes "." or "|" match literally. The -1 limit keeps trailing empty parts, so
        // "a,," gives ["a", "", ""].
        return value.split(Pattern.quote(separator), -1);
    }

    /**
     * Cuts a text longer than max characters, ending it with an ellipsis.
     */
    public static String truncate(String value, int max) {
        if (value == null || value.length() <= max) {
            return value;
        }
        // The ellipsis takes the last place, so "abcdefg" with max 5 gives "abcd…", which is 5
        // characters. A max of 0 or less still gives "…".
        return value.substring(0, Math.max(0, max - 1)) + "\u2026";
    }

    public static String stripAccents(String value) {
        if (value == null) {
            return null;
        }
        // NFD splits "é" into "e" plus a combining mark, and the mark is removed, so "é" gives
        // "e".
        return MARKS.matcher(Normalizer.normalize(value, Normalizer.Form.NFD)).replaceAll("");
    }

    /**
     * The CSV separator spreadsheets expect in the current locale: ';' where the decimal separator is a comma.
     */
    public static char getDefaultSeparator() {
        // For example, a locale that writes 1,5 gets ';', because a comma would split its decimal
        // numbers.
        return new DecimalFormatSymbols().getDecimalSeparator() == ',' ? ';' : ',';
    }

    public static float[] toFloatArray(String[] values) {
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            // Values are trimmed first, so " 1.5" parses. A value that is not a number throws
            // NumberFormatException.
            result[i] = Float.parseFloat(values[i].trim());
        }
        return result;
    }

    public static int[] toIntArray(String[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            // Values are trimmed first. A non-integer or out-of-range value throws
            // NumberFormatException.
            result[i] = Integer.parseInt(values[i].trim());
        }
        return result;
    }
}
