/*
 * Checks usage statistics. A module opened from home is recorded. After the app is left and the
 * main looper's clock moves on, the server must have received a stats payload naming moduleEntry
 * and the module. The event server is started before each test and stopped after all activities
 * close.
 */
package com.alsadex.modules.stats;

import android.app.Activity;
import android.os.Looper;

import com.alsadex.Launcher;
import com.alsadex.modules.start.StartTest;
import com.alsadex.modules.home.HomeRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import eventserver.EventServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user opened is recorded and sent to the server when the session ends. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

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
    public void sessionEndSendsTheRecordedModuleVisits() {
        Activity main = Launcher.start();
        StartTest.clickHomeButton(main, "Media");
        Launcher.leave(main);
        // The main looper's clock moves four seconds after leaving, so tasks posted with a delay
        // up to that long run before the payload is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Launcher.follow(main, 20);
        // The assertion message is the whole payload received on the stats channel, so a failure
        // shows what was actually sent.
        String sent = server.received("stats").toString();
        assertTrue(sent, sent.contains("moduleEntry") && sent.contains("media"));
    }
}
