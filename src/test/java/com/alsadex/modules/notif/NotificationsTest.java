package com.alsadex.modules.notif;

import android.app.Activity;
import android.widget.ListView;

import com.alsadex.Launcher;
import com.alsadex.jfhod.R;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.start.StartTest;
import com.alsadex.modules.home.HomeRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: the event's pushes are fetched at start, listed unread in the notification centre, and one opens its target. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private EventServer server;

    @Before
    public void startServer() throws Exception {
        server = HomeRun.server();
    }

    @After
    public void stopServer() {
        Launcher.closeAll();
        HomeRun.stop(server);
    }

    @Test
    public void centreListsFetchedPushesAndOpensTheirTarget() {
        Activity main = Launcher.start();
        main.findViewById(R.id.imageview_notifications).performClick();
        Launcher.settle();
        assertTrue(StartTest.top(main) instanceof NotificationCenterFragment);
        ListView list = (ListView) StartTest.top(main).getView().findViewById(R.id.listView_list);
        List<String> texts = StartTest.texts(list);
        assertTrue(texts.toString(), texts.contains("Welcome") && texts.contains("Keynote"));

        int keynote = texts.indexOf("Keynote") < texts.indexOf("Welcome") ? 0 : 1;
        list.performItemClick(list.getChildAt(keynote), keynote, keynote);
        assertTrue(Launcher.follow(main, 5) == main);
        assertTrue(StartTest.top(main) instanceof LnsDetailsFragment);
        assertTrue(StartTest.texts(StartTest.top(main).getView()).contains("Opening keynote"));
        assertEquals(1, new com.alsadex.lns.data.PushNotificationStore(5368).countUnread());
    }
}
