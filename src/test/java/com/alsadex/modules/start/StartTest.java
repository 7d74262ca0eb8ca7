/*
 * Covers launch and navigation from the home screen. The splash hands over to the main activity. A
 * module opened from a home list row, the top bar, its overflow menu or a stored startup row sits
 * above home and returns to it on back or up. The static helpers (current top fragment, collected
 * texts, clicking a home button, finding the home bar) are reused by other test classes, so their
 * contracts matter beyond this class. Each test starts the app through Launcher, and the @After
 * hook closes everything it opened.
 */
package com.alsadex.modules.start;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.models.Startup;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.jfhod.R;
import com.alsadex.models.HomeButton;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.credits.CreditsFragment;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.info.InfoModuleFragment;
import com.alsadex.modules.media.MediaModuleFragment;
import com.alsadex.modules.notif.NotificationCenterFragment;
import com.alsadex.modules.start.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, and a module opened from a home button, a top button or a startup row (back and home), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void close() {
        Launcher.closeAll();
    }

    /**
     * Returns the fragment in the main content container; callers compare its class to know which
     * module is on screen. The cast throws if the activity is not a FragmentActivity.
     */
    public static Fragment top(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.framelayout1);
    }

    /**
     * Gathers into a fresh list whatever Launcher.texts collects beneath the view, so assertions
     * can use contains and print the whole list on failure.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        Launcher.texts(view, texts);
        return texts;
    }

    /** Clicks the home list's button with this title, as a finger would. */
    public static void clickHomeButton(Activity main, String title) {
        // Looks the title up in the adapter's data rather than in the drawn rows, so a button
        // scrolled off screen is still found. Every item must be a HomeButton or the cast fails.
        ListView list = (ListView) main.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((HomeButton) list.getItemAtPosition(i)).getTitle())) {
                // performItemClick needs a row view, so one is built from the adapter for position
                // i; the item listener then receives the same arguments a real tap passes.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                // Settling after the click lets the fragment change it starts finish before the
                // caller checks top().
                Launcher.settle();
                return;
            }
        }
        // Naming the title makes a renamed or missing button show up directly in the failure
        // message.
        throw new AssertionError("no home button " + title);
    }

    @Test
    public void launcherShowsSplashThenHomeWithTheEventsButtons() {
        Activity splash = Launcher.launch(Launcher.launchIntent());
        assertTrue(splash instanceof SplashActivity);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar_splash_fragment_init).getVisibility());

        // Following from the splash must end on GEMainActivity with the splash finishing, showing
        // it hands over instead of staying underneath.
        Activity main = Launcher.follow(splash, 60);
        assertTrue(main instanceof GEMainActivity);
        assertTrue(splash.isFinishing());
        assertTrue(top(main) instanceof HomeFragment);
        List<String> texts = texts(main.findViewById(R.id.listview));
        // Rows render as a title alone, or as title and subtitle joined by a newline, in the order
        // the list holds them.
        assertEquals("Information", texts.get(0));
        assertEquals("Exhibitors\nWho is here", texts.get(1));
        assertEquals("Agenda\nTalks and sessions", texts.get(2));
    }

    @Test
    public void homeButtonOpensItsModuleAndBackOrHomeReturns() {
        Activity main = Launcher.start();
        clickHomeButton(main, "Information");
        assertTrue(top(main) instanceof InfoModuleFragment);
        assertTrue(texts(top(main).getView()).toString(), texts(top(main).getView()).contains("About"));

        main.onBackPressed();
        Launcher.settle();
        assertTrue(top(main) instanceof HomeFragment);

        clickHomeButton(main, "Media");
        assertTrue(top(main) instanceof MediaModuleFragment);
        // The up arrow is simulated as a menu click on android.R.id.home. The activity must not be
        // finishing, so up returns to home instead of closing the app.
        shadowOf(main).clickMenuItem(android.R.id.home);
        Launcher.settle();
        assertTrue(top(main) instanceof HomeFragment);
        assertTrue(!main.isFinishing());
    }

    @Test
    public void startupRowOpensItsModuleOverHome() throws Exception {
        // The event's database is prepared before launch, so the startup row inserted below
        // already exists when the main activity starts.
        Application.getInstance().setCurrentEventId(5368);
        EventDataLoader.getInstance().initDatabase(5368);
        EventDataLoader.getInstance().loadOnLaunch(5368);
        Startup startup = new Startup();
        startup.setModule("credits");
        Application.getInstance().getSession(5368).getStartupDao().insert(startup);

        Activity main = Launcher.start();
        // With a startup row for credits, the first fragment shown is credits, and back still
        // lands on home, so home sits beneath it.
        assertTrue(top(main) instanceof CreditsFragment);
        main.onBackPressed();
        Launcher.settle();
        assertTrue(top(main) instanceof HomeFragment);
    }

    @Test
    public void topBarButtonAndOverflowOpenTheirModules() {
        Activity main = Launcher.start();
        main.findViewById(R.id.imageview_notifications).performClick();
        Launcher.settle();
        assertTrue(top(main) instanceof NotificationCenterFragment);

        main.onBackPressed();
        // The home bar is found by walking the whole view tree from the decor view, not by an id.
        HomeBar bar = findHomeBar(main.getWindow().getDecorView());
        // The overflow handler is called directly with a menu item that carries only the about id.
        bar.onMenuItemClick(new RoboMenuItem(R.id.menu_about));
        // Following must return the same activity, so the about entry opens credits inside the
        // main activity instead of starting a new one.
        assertTrue(Launcher.follow(main, 3) == main);
        assertTrue(top(main) instanceof CreditsFragment);
    }

    /**
     * Searches depth-first from the given view and returns the first HomeBar in child order, or
     * null when the tree holds none.
     */
    public static HomeBar findHomeBar(View view) {
        if (view instanceof HomeBar) {
            return (HomeBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HomeBar bar = findHomeBar(((ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }
}
