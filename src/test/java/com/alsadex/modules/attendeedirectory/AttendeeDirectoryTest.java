/*
 * Runs the attendee directory from the home screen under Robolectric and checks the URL each of
 * its web views loads: the directory page with auto-login parameters, and the messenger room a
 * notification points to. The second test also needs the local event server, which records what
 * the app emits on its socket channel, and stops it in a finally block whatever the outcome.
 */
package com.alsadex.modules.attendeedirectory;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.alsadex.Launcher;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendeeDirectoryTest {

    @Test
    public void directoryOpensItsWebAppForTheEvent() throws Exception {
        GEMainActivity main = HomeRun.open().get();
        HomeRun.press(main, "attendee-directory");
        Launcher.follow(main, 3);
        AttendeeDirectoryModuleFragment directory = (AttendeeDirectoryModuleFragment) main.getSupportFragmentManager().findFragmentByTag("attendee-directory");
        String url = shadowOf(directory.webView).getLastLoadedUrl();
        // No one is signed in here, so both tokens fall back to "0"; the device id may be any
        // non-empty text.
        assertTrue(url, url.matches("file://.*/cache/directory/index.html#en/event/5368/autologin/deviceId/.+/accessToken/0/refreshToken/0/platform/android"));
        // The page lives in the app's cache directory, under the module's own folder.
        assertTrue(url, url.startsWith("file://" + main.getCacheDir() + "/directory/"));
    }

    /** A message push's tap opens its room in the directory's messenger; leaving it asks the socket channel for the rooms. */
    @Test
    public void messagesOpenOnTheirRoomAndLeavingThemAsksTheChannelForRooms() throws Exception {
        EventServer server = HomeRun.server();
        try {
            GEMainActivity main = HomeRun.open().get();
            HomeRun.logIn(main);
            Bundle message = new Bundle();
            message.putString("id", "message-1");
            message.putString("title", "New message");
            message.putString("module", AuthProfileMenu.TYPE_MESSAGES);
            // The push target carries its parameters as URL-safe Base64 JSON without line breaks;
            // the room id inside is what the final URL must end with.
            message.putString("target", "guri://messenger?q="
                    + Base64.encodeToString("{\"params\":{\"roomId\":\"room-7\"}}".getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP));
            GoogleCloudMessaging.deliver(main, message);
            Launcher.settle();
            NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
            // Sending the first notification's content intent stands for the user tapping it.
            shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
            main = (GEMainActivity) Launcher.follow(main, 5);
            AttendeeDirectoryMessagesFragment fragment = (AttendeeDirectoryMessagesFragment) main.getSupportFragmentManager()
                    .findFragmentByTag("profile_profile_messages");
            String url = shadowOf(fragment.webView).getLastLoadedUrl();
            assertTrue(url, url.endsWith("/cache/directory/index.html#en/event/5368/messenger/rooms/room-7"));

            main.onBackPressed();
            // Polls at most 50 times, one follow step each, until the server has received a socket
            // message, so a slow emit does not fail the test at once and a missing one still ends
            // the loop.
            for (int i = 0; i < 50 && server.received("socket").isEmpty(); i++) {
                Launcher.follow(main, 1);
            }
            JsonNode emitted = server.received("socket").get(0);
            assertEquals("v1.2:rooms:infos", emitted.get("event").asText());
            assertEquals(ProfileModule.getInstance().getProfileEntity().getId(), emitted.get("args").get(0).get("userId").asText());
        } finally {
            server.stop();
        }
    }
}
