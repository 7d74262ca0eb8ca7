/*
 * Static holder that lets code running before Application.onCreate reach a Context.
 */
package com.alsadex.utils;

import android.content.Context;

/**
 * Keeps the application's base context from attachBaseContext on, for the static helpers of this package that
 * need one before Application.onCreate has run.
 */
public final class BaseContextInitializer {

    private static Context baseContext;

    private BaseContextInitializer() {
    }

    public static void init(Context base) {
        // A later call replaces the stored context; before the first call, getContext returns
        // null.
        baseContext = base;
    }

    static Context getContext() {
        return baseContext;
    }
}
