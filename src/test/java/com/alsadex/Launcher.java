/*
 * Imitates a phone's activity and service lifecycle under Robolectric for the start and the tests.
 * launch builds an activity through an ActivityController and keeps the controller in a weak map,
 * and deliver and leave later move it through pause, stop and new intents. runServices creates and
 * starts the services the app asked for, and follow alternates that with settle and deliver for a
 * number of rounds. settle is the shared step that advances the main looper's clock and lets go of
 * finished animations. The static maps outlive a test, so closeLastTests clears them and other
 * statics whenever the Robolectric application has changed.
 */
package com.alsadex;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
        // The intent this returns must name a component, because launch loads the activity class
        // from it.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the launcher activity and follows the app until it stops starting activities. */
    public static Activity start() {
        // Each of the hundred follow rounds includes a settle that sleeps 50 ms, so the app gets
        // at least five seconds of real time to reach its last activity.
        return follow(launch(launchIntent()), 100);
    }

    /** Starts the activity an intent names, and lets it settle. */
    public static Activity launch(Intent intent) {
        // Must come first: in a new test it destroys what the previous one left and resets the
        // statics before the new activity can subscribe to the bus.
        closeLastTests();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // setup drives create, start, postCreate, resume and visible, so the activity is on
            // screen when it is returned.
            Activity activity = controller.setup().get();
            // Keeping the controller is what lets deliver, leave and closeAll move this activity
            // through its lifecycle later.
            controllers.put(activity, controller);
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Weak keys let an activity no longer referenced drop out of the map, so closeAll only meets
     * activities that are still alive.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();
    /**
     * Activities already paused and stopped, which closeAll must not stop a second time before
     * destroying them.
     */
    private static final Set<Activity> stopped = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    /** Delivers an intent as a phone would: to the running activity when it is singleTop, else to a new one. */
    public static Activity deliver(Activity current, Intent next) {
        // current may be an activity built outside launch, for example by Ui.open; it has no
        // controller here, so the next activity is simply launched on top of it.
        ActivityController<? extends Activity> top = controllers.get(current);
        if (top != null && !current.isFinishing()) {
            // For the same class when it is single-top, the running instance receives the intent
            // through onNewIntent instead of a second instance being made; it is paused before and
            // resumed after.
            if (next.getComponent().getClassName().equals(current.getClass().getName()) && singleTop(next)) {
                top.pause().newIntent(next).resume();
                settle();
                return current;
            }
            // Otherwise the old activity goes to the back stack, stopped but not destroyed, as
            // when a new screen covers it.
            top.pause().stop();
            stopped.add(current);
        }
        return launch(next);
    }

    /** Leaves an activity as the home key does: it is paused and stopped. */
    public static void leave(Activity activity) {
        // Only activities started by launch may be passed, since other activities have no
        // controller here.
        controllers.get(activity).pause().stop();
        stopped.add(activity);
        settle();
    }

    /**
     * Destroys every activity and service started here, so that none of them stays on the event bus (a static that
     * outlives a test) to receive the events of the next test. Call it after each test that starts the app.
     */
    public static void closeAll() {
        for (Map.Entry<Activity, ActivityController<? extends Activity>> entry : controllers.entrySet()) {
            try {
                // Already destroyed activities, such as ones that finished themselves, are skipped
                // so that destroy runs once for each activity.
                if (!entry.getKey().isDestroyed()) {
                    // Destroy has to follow pause and stop, except for activities that leave or
                    // deliver already stopped.
                    if (!stopped.contains(entry.getKey())) {
                        entry.getValue().pause().stop();
                    }
                    entry.getValue().destroy();
                }
            } catch (RuntimeException e) {
                // A failure in one activity's teardown is only printed, so the other activities
                // and the services are still closed.
                System.err.println("closeAll: " + entry.getKey() + ": " + e);
            }
        }
        controllers.clear();
        stopped.clear();
        // Services are only called onDestroy directly, because runServices keeps the service
        // objects and not their controllers.
        for (Service service : services.values()) {
            service.onDestroy();
        }
        services.clear();
        settle();
    }

    /**
     * True when the manifest declares singleTop for the target or the intent carries
     * FLAG_ACTIVITY_SINGLE_TOP; an activity the package manager does not know counts as not
     * single-top.
     */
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
    /**
     * The Robolectric application of the last test that used this class, compared by identity to
     * tell when a new test, with its new application, has begun.
     */
    private static Application startedIn;

    /**
     * In a new test, closes what the last one left running, so that it does not hear this one's events. The event
     * bus (a static) may still think it has a delivery queued on the main looper, which the host emptied when the last
     * test ended: then it would never deliver again. The kind of login the last opened module asked for and the image
     * loader made on the last test's application (statics) are reset, as in a new process.
     */
    private static void closeLastTests() {
        if (startedIn != RuntimeEnvironment.getApplication()) {
            closeAll();
            // The bus's main-thread poster is reached by reflection and its handlerActive flag
            // cleared, so the next post queues a fresh delivery message instead of waiting on one
            // the host discarded.
            ReflectionHelpers.setField(ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster"), "handlerActive", false);
            GEAuthentDialog.setSavedLogin("");
            // Cleared by reflection because the field is private and static; it held an instance
            // made on the last test's application.
            ReflectionHelpers.setStaticField(ImageLoader.class, "picasso", null);
            // Recorded only after the resets, so a failure in them makes the next call try the
            // whole reset again.
            startedIn = RuntimeEnvironment.getApplication();
        }
    }

    /** Runs each service the app has started since the last call. */
    public static void runServices() {
        // Also called from follow, so a test that only runs services still clears what the last
        // test left.
        closeLastTests();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Each startService intent Robolectric recorded is returned once, so the queue is drained
        // and every start is handled only one time.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // An implicit intent without a component cannot be mapped to a class and is dropped.
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                String name = intent.getComponent().getClassName();
                Service service = services.get(name);
                // One instance per class, as a started service lives on: a second start of the
                // same class reuses it and only calls onStartCommand again.
                if (service == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                    service = Robolectric.buildService(type, intent).create().get();
                    services.put(name, service);
                }
                // The start id passed is the number of services held, for example 2 after a second
                // distinct service was created; the flags are 0.
                service.onStartCommand(intent, 0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app run for a number of rounds, starting each activity and service it asks for; returns the last activity. */
    public static Activity follow(Activity activity, int rounds) {
        // Each round runs services before settling so that work they post is seen by settle. At
        // most one started activity is taken per round, so a chain of three starts needs at least
        // three rounds.
        for (int i = 0; i < rounds; i++) {
            runServices();
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component, such as an implicit view intent, is left unhandled
            // and the current activity stays.
            if (next != null && next.getComponent() != null) {
                activity = deliver(activity, next);
            }
        }
        return activity;
    }

    /**
     * Gives background threads a moment, then lets the app's clock move on as much and runs what is due on the main
     * looper. The host runs each frame asked for at once, moving the clock on for it; while an animation never ends
     * (a spinner) that would go on for ever, so after a second of frames they wait for the clock again.
     */
    public static void settle() {
        try {
            // Background threads run in real time, unlike the main looper's clock, so they only
            // progress while this thread sleeps.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Handler main = new Handler(Looper.getMainLooper());
        Runnable pauseFrames = () -> ShadowChoreographer.setPaused(true);
        // The pause fires only if frame callbacks push the clock a second past now; a screen with
        // no running animation never reaches it.
        main.postDelayed(pauseFrames, 1000);
        // Runs every main-looper task due within the next 50 ms of the app's clock, which moves on
        // by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The window list is copied before walking it, and mViews is private, so it is read by
        // reflection.
        for (View window : new ArrayList<View>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"))) {
            finishEndedAnimations(window);
        }
        // The pending pause is removed so that it cannot fire during a later settle, and frames
        // are unpaused so the next settle starts as normal.
        main.removeCallbacks(pauseFrames);
        ShadowChoreographer.setPaused(false);
    }

    /**
     * The host runs a view animation to its end, then clears it (ShadowView's AnimationRunner) but never draws; on a
     * phone the parent's next drawing pass lets go of a view removed while animating (ViewGroup.finishAnimatingView).
     * Without that step the page a fragment transition took out stays among the disappearing children of its
     * container, drawn over the new page. Takes it for each disappearing view whose animation has ended.
     */
    private static void finishEndedAnimations(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The list is null until the group has had a disappearing child.
            List<View> disappearing = ReflectionHelpers.getField(group, "mDisappearingChildren");
            // Copied because finishAnimatingView removes the child from the list being read.
            for (View child : disappearing == null ? Collections.<View>emptyList() : new ArrayList<View>(disappearing)) {
                // A child with no animation left is one the host has already run to its end and
                // cleared; a child still animating is left for a later settle.
                if (child.getAnimation() == null) {
                    ReflectionHelpers.callInstanceMethod(ViewGroup.class, group, "finishAnimatingView",
                            ReflectionHelpers.ClassParameter.from(View.class, child),
                            ReflectionHelpers.ClassParameter.from(Animation.class, null));
                }
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                finishEndedAnimations(group.getChildAt(i));
            }
        }
    }

    /** Collects the visible texts under a view. */
    public static void texts(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and texts are added depth-first in child order.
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
