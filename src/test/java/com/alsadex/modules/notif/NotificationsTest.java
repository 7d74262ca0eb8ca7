/*
 * Runs the app against a local event server that is started before and stopped after each test,
 * and checks push handling end to end. One test opens the notification centre from the home
 * screen's notifications image and picks the Keynote entry. It lands on its details page, leaving
 * one entry unread. The other test waits for the push token to be stored and registered with the
 * server. It then hands two pushes to GoogleCloudMessaging.deliver and follows each notification's
 * tap to its target or to the centre.
 */
package com.alsadex.modules.notif;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.alsadex.Application;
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

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device registers for push at start; pushes are fetched, listed unread in the notification centre, and open their target. */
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
        // StartTest.top gives the fragment currently on top of the main activity.
        assertTrue(StartTest.top(main) instanceof NotificationCenterFragment);
        ListView list = (ListView) StartTest.top(main).getView().findViewById(R.id.listView_list);
        List<String> texts = StartTest.texts(list);
        // Both fetched pushes must be listed; the list text doubles as the failure message.
        assertTrue(texts.toString(), texts.contains("Welcome") && texts.contains("Keynote"));

        // Picks row 0 or 1 by comparing where the two titles occur in the collected texts, so the
        // test does not depend on which push is listed first.
        int keynote = texts.indexOf("Keynote") < texts.indexOf("Welcome") ? 0 : 1;
        list.performItemClick(list.getChildAt(keynote), keynote, keynote);
        // follow must return the same activity: the target opens in place, not in a new activity.
        assertTrue(Launcher.follow(main, 5) == main);
        assertTrue(StartTest.top(main) instanceof LnsDetailsFragment);
        assertTrue(StartTest.texts(StartTest.top(main).getView()).contains("Opening keynote"));
        // Of the two fetched pushes only Keynote has been opened, so exactly one stays unread in
        // the store.
        assertEquals(1, new com.alsadex.lns.data.PushNotificationStore(5368).countUnread());
    }

    /** The start registers the push service's token with the server; a push handed in later shows a notification whose tap opens its target
     * (the notification centre for a target the event does not hold). */
    @Test
    public void startRegistersForPushAndAPushTapOpensItsTarget() throws Exception {
        Activity main = Launcher.start();
        SharedPreferences prefs = Application.getInstance().getDefaultPrefs();
        // The token appears in the default preferences once registration has finished; up to 50
        // steps are run waiting for it.
        for (int i = 0; i < 50 && prefs.getString("registration_id", null) == null; i++) {
            Launcher.follow(main, 1);
        }
        // The server's first push request must carry that same token with the register flag set.
        JsonNode registered = server.received("push").get(0);
        assertEquals(prefs.getString("registration_id", null), registered.get("push_token").asText());
        assertTrue(registered.get("register").asBoolean());

        Bundle push = new Bundle();
        push.putString("id", "push-9");
        push.putString("title", "Keynote moved");
        push.putString("module", "lns");
        push.putString("target", "ses1");
        // The bundle names a module and a target entity; deliver hands it to the app as a received
        // push.
        GoogleCloudMessaging.deliver(main, push);
        Launcher.settle();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the notification's content intent acts as tapping it; follow then returns the
        // activity it brings up.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        main = Launcher.follow(main, 5);
        assertTrue(StartTest.top(main) instanceof LnsDetailsFragment);
        assertTrue(StartTest.texts(StartTest.top(main).getView()).contains("Opening keynote"));
        assertEquals(2, (int) Application.getInstance().getSession(5368).getPushNotificationDao().load("push-9").getStatus());

        // a target the event does not hold matches no module: the tap opens the notification centre
        push.putString("id", "push-10");
        // Reusing the bundle under a new id gives a separate notification; only the target
        // changes.
        push.putString("target", "no-such-entity");
        GoogleCloudMessaging.deliver(main, push);
        Launcher.settle();
        // Notifications are looked up by the hashCode of their push id, so push-10 is found apart
        // from push-9.
        shadowOf(notifications).getNotification("push-10".hashCode()).contentIntent.send();
        main = Launcher.follow(main, 5);
        assertTrue(StartTest.top(main) instanceof NotificationCenterFragment);
    }
}
