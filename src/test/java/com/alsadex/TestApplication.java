/*
 * Resets the static event-bus state and other process-wide statics before the app's own startup
 * runs, so each test begins as a fresh process would. It empties three private maps of the bus,
 * calls resetEventData, disposes of and clears any attendee directory, and then runs the inherited
 * onCreate while keeping the test runner's uncaught-exception handler.
 */
package com.alsadex;

import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app as each test starts it, as in a new process: no event data cached by an earlier test's singletons, and
 * nothing of an earlier test (its Application, activities, fragments, sticky events) still on the bus, which is
 * static. Robolectric uses Test + the manifest's application class.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        try {
            for (String name : new String[] {"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
                // The maps are declared on the greenrobot base class, so the fields are looked up
                // there and then read on the instance EventBus.a() returns.
                Field field = de.greenrobot.event.EventBus.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(EventBus.a())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        resetEventData();
        // the profile's socket channel (a static) is opened again by this test's sign-in
        if (getAttendeeDirectory() != null) {
            disposeAttendeeDirectory();
            try {
                // The field is static, so set takes null as its target object.
                Field field = Application.class.getDeclaredField("attendeeDirectory");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Saved before super.onCreate, which installs the app's own handler, and put back right
        // after it.
        Thread.UncaughtExceptionHandler runner = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        // the app's CrashHandler ends the process; a test's JVM runs the other tests too, so the runner's handler stays
        Thread.setDefaultUncaughtExceptionHandler(runner);
    }
}
