/*
 * Robolectric tests of the events-launcher screen. The first test opens the screen from the
 * bundled start's home, checks its options menu and the title of each listed event, then taps a
 * row and reads the intent sent to the splash. The second test runs against a local event server.
 * It stores a launcher module that allows adding, types a code into the Add dialog, and waits for
 * the list to grow from two rows to three. Only the second test sets server, and the After method
 * closes every launched activity in both tests and stops the server when there is one.
 */
package com.alsadex.modules.eventslauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.jfhod.R;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.alsadex.modules.start.StartTest;
import com.alsadex.modules.start.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The events launcher lists the child events; picking one switches to it through the splash. */
@RunWith(RobolectricTestRunner.class)
public class EventsLauncherTest {

    /**
     * Null unless a test started the server, so the After step stops it only in that case.
     */
    private EventServer server;

    @After
    public void close() {
        // This runs after every test, passed or failed, so no activity of one test is still open
        // when the next one starts.
        Launcher.closeAll();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void homeButtonListsChildEventsAndOpensOne() {
        Activity main = Launcher.start();
        StartTest.clickHomeButton(main, "Other events");
        Launcher.settle();
        // top returns the fragment in front, which must be the events list after the home button.
        assertTrue(StartTest.top(main) instanceof EventsListFragment);
        Menu menu = new MenuBuilder(main);
        // A fresh MenuBuilder passed through onCreatePanelMenu builds the options menu as the
        // platform would. If nothing is found at Menu.FIRST, no Add entry was created.
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertNull("the bundled launcher has addCode false", menu.findItem(Menu.FIRST));
        ListView list = (ListView) StartTest.top(main).getView().findViewById(R.id.listView_list);
        // A row's text spans several lines. Only the part before the first newline is compared,
        // for rows 0 and 1, so subtitles can change without failing the test.
        assertEquals(Arrays.asList("Demo Expo Autumn", "Demo Expo Winter"),
                Arrays.asList(StartTest.texts(list).get(0).split("\n")[0], StartTest.texts(list).get(1).split("\n")[0]));

        // Clicking position 1 picks the second listed event. The started intent must target the
        // splash and carry 5370 in key_event_id, and the default of 0 would show that the extra is
        // missing.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5370L, next.getLongExtra("key_event_id", 0));
    }

    @Test
    public void addByCodeFetchesTheEventFromTheServerAndListsIt() throws Exception {
        server = HomeRun.server();
        GEMainActivity main = HomeRun.open().get();
        // the bundled launcher offers no "Add"; a launcher whose module allows it does
        Application.getInstance().getSession(HomeRun.EVENT).getEventsLauncherModuleDao()
                .insertOrReplace(new EventsLauncherModule("launcher", true));
        // The module row is stored before the button is pressed, so the list opens with it already
        // in place and its menu offers Add.
        HomeRun.press(main, "events-launcher");
        assertTrue(StartTest.top(main) instanceof EventsListFragment);
        Ui.menu(main, "Add");
        // Add opens an AlertDialog. Its first EditText, found depth-first, takes the code, and the
        // positive button sends it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) HomeRun.find(dialog.getWindow().getDecorView(), EditText.class)).setText("demo5368");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = (ListView) StartTest.top(main).getView().findViewById(R.id.listView_list);
        // The fetch completes asynchronously. The loop runs the app one step at a time, at most
        // 100 times, until a third row exists, and the exact check after it also fails if more
        // rows appear.
        for (int i = 0; i < 100 && list.getCount() < 3; i++) {
            Launcher.follow(main, 1);
        }
        assertEquals(3, list.getCount());
        // A title line ending in a newline shows the fetched event is listed. All row texts are
        // passed as the failure message.
        assertTrue(StartTest.texts(list).toString(), StartTest.texts(list).toString().contains("Demo Expo\n"));
    }
}
