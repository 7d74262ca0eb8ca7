package com.alsadex.modules.attendeedirectory;

import android.content.Intent;

import com.alsadex.Launcher;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.fasterxml.jackson.databind.JsonNode;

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
        assertTrue(url, url.matches("file://.*/cache/directory/index.html#en/event/5368/autologin/deviceId/.+/accessToken/0/refreshToken/0/platform/android"));
    }

    /** Job 33: a visitor's messages open on a room of the directory's messenger; leaving them asks the socket channel for the rooms. */
    @Test
    public void messagesOpenOnTheirRoomAndLeavingThemAsksTheChannelForRooms() throws Exception {
        EventServer server = HomeRun.server();
        try {
            GEMainActivity main = HomeRun.open().get();
            HomeRun.logIn(main);
            Intent messages = new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_MESSAGES)
                    .putExtra("key_event_id", HomeRun.EVENT).putExtra(AttendeeDirectorySocketManager.roomIdKey, "room-7");
            main = (GEMainActivity) Launcher.deliver(main, messages);
            Launcher.follow(main, 5);
            AttendeeDirectoryMessagesFragment fragment = (AttendeeDirectoryMessagesFragment) main.getSupportFragmentManager()
                    .findFragmentByTag("profile_profile_messages");
            String url = shadowOf(fragment.webView).getLastLoadedUrl();
            assertTrue(url, url.endsWith("/cache/directory/index.html#en/event/5368/messenger/rooms/room-7"));

            main.onBackPressed();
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
