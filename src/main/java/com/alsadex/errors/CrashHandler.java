/*
 * Uncaught exception handler that clears event data and records the crash time. Unless the
 * previous crash was within three seconds, it then schedules SplashActivity to start again and
 * exits the process. A second crash inside that window goes to the handler that was the default
 * when this one was created, instead of scheduling another restart.
 */
package com.alsadex.errors;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.modules.start.splash.SplashActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Captured in the constructor, so this handler must be created before it is installed as the
     * default.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Application.resetEventData();
        long crashTime = System.currentTimeMillis();
        // The previous time is read before markCrash so that it is not the time of this crash.
        long lastCrashTime = Application.getInstance().getLastCrashTime();
        Application.getInstance().markCrash();
        // For example, a last crash at 10000 ms and this one at 12000 ms give a gap of 2000, which
        // is not above 3000, so the default handler runs.
        if (crashTime - lastCrashTime > 3000L) {
            // schedule a restart from the splash screen, then exit
            Intent intent = new Intent(Application.getInstance(), SplashActivity.class);
            // FLAG_ONE_SHOT lets this pending intent be used only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(Application.getInstance(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) Application.getInstance().getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 15000L, pendingIntent);
            System.exit(2);
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }

    }

}
