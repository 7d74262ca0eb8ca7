/*
 * Reads boxed numbers from the models with null treated as 0, and compares them the same way.
 * Several methods are plain aliases of another one.
 */
package com.alsadex.utils;

/**
 * Null-safe reading and comparison of the boxed numbers stored in the models (timestamps, counts, ids).
 */
public final class TimestampUtils {

    private TimestampUtils() {
    }

    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * Same as toInt.
     */
    public static int toCount(Integer value) {
        return toInt(value);
    }

    public static long toPrimitive(Long value) {
        return value == null ? 0L : value;
    }

    public static long toMillis(Long value) {
        // Same as toPrimitive; the value is returned unchanged.
        return toPrimitive(value);
    }

    /**
     * True when the timestamp is set and later than the reference.
     */
    public static boolean isNewer(Long timestamp, long reference) {
        // Strictly later: a timestamp equal to the reference gives false, and null never counts as
        // newer.
        return timestamp != null && timestamp > reference;
    }

    /**
     * True when the value is set and positive.
     */
    public static boolean isValid(Number value) {
        // Works for any Number, so 0.5 counts as valid and 0 or a negative value does not.
        return value != null && value.doubleValue() > 0;
    }

    public static boolean areEqual(Object a, Object b) {
        // Uses equals, so an Integer 1 and a Long 1 are not equal.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Same as areEqual.
     */
    public static boolean isSameId(Object a, Object b) {
        return areEqual(a, b);
    }
}
