package com.alsadex.modules.attendeedirectory;

import com.alsadex.Launcher;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
