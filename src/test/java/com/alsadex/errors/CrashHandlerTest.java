/*
 * Checks the crash-loop guard of CrashHandler: once a crash has just been marked on the
 * Application, a further uncaught exception is handed on rather than restarting the app. The test
 * puts a recording default handler in place before it builds the CrashHandler. That recorder is
 * what the crash is expected to reach, and no alarm may be left scheduled. The runner's own
 * default handler is restored in the finally block so later tests keep it.
 */
package com.alsadex.errors;

import android.app.AlarmManager;
import android.content.Context;

import com.alsadex.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * A crash within 3 s of the last one is not restarted again (no crash loop): it goes to the handler that
     * was installed before the app's. (A first crash schedules the splash and ends the process.)
     */
    @Test
    public void aCrashSoonAfterTheLastGoesToThePreviousHandler() {
        final List<Throwable> handed = new ArrayList<Throwable>();
        // Saved so the finally block can put the runner's handler back whatever the assertions do.
        Thread.UncaughtExceptionHandler runner = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before the CrashHandler is constructed; the assertion below expects the crash
        // to arrive here, as the handler that was default before the app's.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handed.add(ex);
            }
        });
        try {
            CrashHandler handler = new CrashHandler();
            // Records a crash just now, so the crash sent below falls inside the short window and
            // counts as a repeat.
            Application.getInstance().markCrash();
            RuntimeException crash = new RuntimeException("again");
            handler.uncaughtException(Thread.currentThread(), crash);
            // A one-element list holding the same instance: the recorder was called exactly once,
            // with the very exception thrown.
            assertEquals(Collections.singletonList(crash), handed);
            AlarmManager alarms = (AlarmManager) Application.getInstance().getSystemService(Context.ALARM_SERVICE);
            // No pending alarm shows that no restart was scheduled for this second crash.
            assertNull(shadowOf(alarms).getNextScheduledAlarm());
        } finally {
            // Runs even when an assertion fails, so a broken run cannot leave the recorder as the
            // process-wide handler.
            Thread.setDefaultUncaughtExceptionHandler(runner);
        }
    }
}
