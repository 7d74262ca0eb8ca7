/*
 * Checks that the home screen's "my-agenda" button opens the agenda web app for the event, loaded
 * from a local file copy in the app's cache directory.
 */
package com.alsadex.modules.myagendav4;

import com.alsadex.Launcher;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAgendaV4Test {

    @Test
    public void agendaWebAppOpensForTheEvent() throws Exception {
        GEMainActivity main = HomeRun.open().get();
        HomeRun.press(main, "my-agenda");
        Launcher.follow(main, 3);
        // The fragment is looked up by the same tag as the home button's key, "my-agenda".
        MyAgendaV4ModuleFragment agenda = (MyAgendaV4ModuleFragment) main.getSupportFragmentManager().findFragmentByTag("my-agenda");
        String url = shadowOf(agenda.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("/cache/agenda-web/index.html#en/event/5368/"));
        // A file URL under getCacheDir means the page is read from the device's cache, not fetched
        // from the server.
        assertTrue(url, url.startsWith("file://" + main.getCacheDir() + "/agenda-web/"));
    }
}
