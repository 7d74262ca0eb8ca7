/*
 * Helpers that unbox a Boolean and tolerate null; toBoolean is another name for isTrue.
 */
package com.alsadex.utils;

/**
 * Null-safe reading of Boolean values: null counts as false.
 */
public final class BooleanUtils {

    private BooleanUtils() {
    }

    public static boolean isTrue(Boolean value) {
        // Unboxing happens only after the null check.
        return value != null && value;
    }

    public static boolean toBoolean(Boolean value) {
        return isTrue(value);
    }
}
