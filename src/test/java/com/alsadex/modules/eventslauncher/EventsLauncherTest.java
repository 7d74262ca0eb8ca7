package com.alsadex.modules.eventslauncher;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alsadex.Launcher;
import com.alsadex.jfhod.R;
import com.alsadex.modules.start.StartTest;
import com.alsadex.modules.start.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the events launcher lists the child events; picking one switches to it through the splash. */
@RunWith(RobolectricTestRunner.class)
public class EventsLauncherTest {

    @After
    public void close() {
        Launcher.closeAll();
    }

    @Test
    public void homeButtonListsChildEventsAndOpensOne() {
        Activity main = Launcher.start();
        StartTest.clickHomeButton(main, "Other events");
        Launcher.settle();
        assertTrue(StartTest.top(main) instanceof EventsListFragment);
        ListView list = (ListView) StartTest.top(main).getView().findViewById(R.id.listView_list);
        assertEquals(Arrays.asList("Demo Expo Autumn", "Demo Expo Winter"),
                Arrays.asList(StartTest.texts(list).get(0).split("\n")[0], StartTest.texts(list).get(1).split("\n")[0]));

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5370L, next.getLongExtra("key_event_id", 0));
    }
}
