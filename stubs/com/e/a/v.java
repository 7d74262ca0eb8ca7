// Stand-in for an obfuscated crash-reporting SDK's entry point (SDK unknown, not on Maven Central): a(Context, appId) installs a handler that logs uncaught exceptions under the app id, then hands them on to the previous handler.
package com.e.a;

import android.content.Context;
import android.util.Log;

public final class v {

    private v() {
    }

    public static void a(Context context, final String appId) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e("CrashReport", "Uncaught exception in " + thread.getName() + " (app " + appId + ")", throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
