/*
 * Checks arguments and throws at once when a check fails. Two of the checks throw without a
 * message.
 */
package com.alsadex.utils;

/**
 * Argument checks that fail fast with an unchecked exception.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns the reference itself, so it can be checked and assigned in one expression.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Like checkArgument, but the exception carries the given message.
     */
    public static void check(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
