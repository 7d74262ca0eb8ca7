/*
 * Test helpers that open the app's main activity straight onto a screen and act on it as a user
 * would. open loads the bundled event's data, starts GEMainActivity on a dispatch action and hands
 * it to Launcher.follow, and close destroys what open started. The finders walk the view tree for
 * visible text views. tap, click and menu trigger the matching click listener, item click or menu
 * handler, and click and menu then call Launcher.settle so the app reacts.
 */
package com.alsadex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.basic.GEMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Finds what the screen shows and taps it as a person would. */
public final class Ui {

    /**
     * The id of the bundled event that open loads, and the same value DataLayerTest uses.
     */
    public static final long EVENT = 5368L;

    /**
     * Controllers of the activities open built itself; Launcher does not know them, so close has
     * to destroy them.
     */
    private static final List<ActivityController<GEMainActivity>> opened = new ArrayList<>();

    private Ui() {
    }

    /**
     * Loads the bundled event as the start's EventInitTask does, then opens GEMainActivity on an action
     * that its tryDispatch reads (a module, an entity, a search...).
     */
    public static Activity open(String action, Bundle extras) {
        // Runs first, so the screens of earlier applications are off the bus before this test's
        // screens subscribe.
        forgetEarlierTests();
        try {
            Application.getInstance().setCurrentEventId(EVENT);
            EventDataLoader.getInstance().initDatabase(EVENT);
            EventDataLoader.getInstance().loadOnLaunch(EVENT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GEMainActivity.class).setAction(action);
        intent.putExtras(extras);
        // Built without Launcher.launch, so this controller is kept here and Launcher.closeAll
        // never sees it.
        ActivityController<GEMainActivity> controller = Robolectric.buildActivity(GEMainActivity.class, intent).setup();
        opened.add(controller);
        Launcher.settle();
        // Ten rounds let the dispatch start further activities, so the activity returned may not
        // be the one built here.
        return Launcher.follow(controller.get(), 10);
    }

    /**
     * Destroys what open() started: its fragments leave the event bus, which outlives a test (a static), so no
     * screen of one test receives the events of the next.
     */
    public static void close() {
        try {
            for (ActivityController<GEMainActivity> controller : opened) {
                // Activities that already destroyed themselves are skipped; the others go through
                // pause and stop first, as destroy requires.
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
        } finally {
            // Cleared in finally, so a failure while destroying one activity does not leave stale
            // controllers for the next test.
            opened.clear();
        }
        Launcher.settle();
    }

    /**
     * Takes off the event bus (a static, so it outlives a test) the screens that earlier tests left running: the
     * activities and fragments of an earlier application would otherwise receive this test's events.
     */
    public static void forgetEarlierTests() {
        // Both the app's bus and greenrobot's default bus are cleaned; the app's class is a
        // subclass, so the same private field works on both.
        for (de.greenrobot.event.EventBus bus : Arrays.asList(EventBus.getDefault(), de.greenrobot.event.EventBus.getDefault())) {
            try {
                Field field = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
                field.setAccessible(true);
                // The keys are copied because unregister removes them from the map being read.
                for (Object subscriber : new ArrayList<Object>(((Map<?, ?>) field.get(bus)).keySet())) {
                    Activity activity = subscriber instanceof Activity ? (Activity) subscriber
                            : subscriber instanceof Fragment ? ((Fragment) subscriber).getActivity() : null;
                    // A fragment no longer attached has no activity and is dropped, as is any
                    // subscriber whose activity belongs to another Application instance;
                    // subscribers that are neither activities nor fragments are kept.
                    if ((subscriber instanceof Fragment && activity == null)
                            || (activity != null && activity.getApplication() != RuntimeEnvironment.getApplication())) {
                        bus.unregister(subscriber);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens a module as its home button does. */
    public static Activity openModule(String module, String moduleId) {
        Bundle extras = new Bundle();
        extras.putString(GEMainActivity.fKEY_DISPATCH_MODULE, module);
        extras.putString(GEMainActivity.fKEY_DISPATCH_MODULE_ID, moduleId);
        return open(GEMainActivity.fKEY_DISPATCH_MODULE, extras);
    }

    /** The visible texts of an activity's window. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        Launcher.texts(root, out);
        return out;
    }

    /** The window of the dialog shown last. */
    public static View dialog() {
        // A dialog must already have been shown, because otherwise getLatestDialog gives null.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the row or button that shows a text, then lets the app settle. */
    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Taps the first row or button under a view that shows a text, then lets the app settle. */
    public static void click(View root, String text) {
        tap(root, text);
        Launcher.settle();
    }

    /** Taps the first row or button under a view that shows a text; the app has not run on yet. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            // The message lists what the screen does show, so a mistyped label is easy to spot.
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // Climbs from the matching text view through its parents until one can take the tap. A row
        // of an AdapterView gets an item click with its position and id, and any other view with a
        // click listener gets performClick. If no view qualifies, nothing is tapped and no error
        // is raised.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
    }

    /** Opens the options menu and picks the item with a title, as the overflow menu does. */
    public static void menu(Activity activity, String title) {
        // A fresh MenuBuilder is filled by the activity's own create and prepare callbacks, as the
        // overflow would fill it, and no menu is shown.
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        for (int i = 0; i < menu.size(); i++) {
            // Titles are compared as strings, so a styled CharSequence still matches by its text.
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                Launcher.settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The first visible text view under a view that shows a text (or starts with it), or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            // A text matches as a whole or as its first word or line: "Tech" matches "Tech", "Tech
            // day" and "Tech\nHall A", but not "Technology".
            if (shown.equals(text) || shown.startsWith(text + "\n") || shown.startsWith(text + " ")) {
                return view;
            }
        }
        // The search is depth-first in child order, so the first match found wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
