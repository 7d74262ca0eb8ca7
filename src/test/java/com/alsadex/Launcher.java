package com.alsadex;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would: starts activities from their intents, lets the main looper and the
 * background work run, and follows each activity the app starts. Used by the start and by the tests.
 */
public final class Launcher {

    private Launcher() {
    }

    /** The launcher intent of the manifest. */
    public static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the launcher activity and follows the app until it stops starting activities. */
    public static Activity start() {
        return follow(launch(launchIntent()), 100);
    }

    /** Starts the activity an intent names, and lets it settle. */
    public static Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Activity activity = controller.setup().get();
            controllers.put(activity, controller);
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    /** Delivers an intent as a phone would: to the running activity when it is singleTop, else to a new one. */
    public static Activity deliver(Activity current, Intent next) {
        ActivityController<? extends Activity> top = controllers.get(current);
        if (top != null && !current.isFinishing()) {
            if (next.getComponent().getClassName().equals(current.getClass().getName()) && singleTop(next)) {
                top.pause().newIntent(next).resume();
                settle();
                return current;
            }
            top.pause().stop();
        }
        return launch(next);
    }

    /** Leaves an activity as the home key does: it is paused and stopped. */
    public static void leave(Activity activity) {
        controllers.get(activity).pause().stop();
        settle();
    }

    private static boolean singleTop(Intent intent) {
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            return info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The services started in the current application, by class name (a started service lives on, as on a phone). */
    private static final Map<String, Service> services = new HashMap<>();
    private static Application servicesOf;

    /** Runs each service the app has started since the last call. */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) {
            services.clear();
            servicesOf = app;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                String name = intent.getComponent().getClassName();
                Service service = services.get(name);
                if (service == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                    service = Robolectric.buildService(type, intent).create().get();
                    services.put(name, service);
                }
                service.onStartCommand(intent, 0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app run for a number of rounds, starting each activity and service it asks for; returns the last activity. */
    public static Activity follow(Activity activity, int rounds) {
        for (int i = 0; i < rounds; i++) {
            runServices();
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = deliver(activity, next);
            }
        }
        return activity;
    }

    /** Gives background threads a moment, then runs what they posted to the main looper. */
    public static void settle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Collects the visible texts under a view. */
    public static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
