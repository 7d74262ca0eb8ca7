/*
 * Static facade over Timber that holds no state. Each method passes the message and its format
 * arguments through unchanged, with or without a Throwable. d, debug and log are three names for
 * the same debug call. info, warn and error go to Timber's info, warning and error levels, so
 * output reaches only the trees planted in Timber.
 */
package com.alsadex.logging;

import timber.log.Timber;

/**
 * The app's single logger: hands each call on to Timber.
 */
public final class Logger {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private Logger() {
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debug(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void log(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void info(Throwable t, String message, Object... args) {
        Timber.i(t, message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warn(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }
}
