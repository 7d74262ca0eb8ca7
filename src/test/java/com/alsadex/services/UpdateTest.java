/*
 * Checks the event update path in the asking sync mode. Before each test, a copy of the bundled v4
 * document is written to a temporary folder with its version raised by one and its first menu
 * button retitled. An unchanged copy of the older document is placed beside it, and an event
 * server serves that folder. The test accepts the offered update, waits for the version to change,
 * reopens home to see the new title, and checks that a bundled exhibitor still shows its category.
 */
package com.alsadex.services;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.jfhod.R;
import com.alsadex.modules.start.StartTest;
import com.alsadex.modules.home.HomeRun;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * When the server has a newer version of the event (here only its v4 document), the user is asked in the
 * "Ask me" sync mode, and once accepted it is downloaded, applied, and the home screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EventServer server;

    @Before
    public void startServerWithVersion2() throws Exception {
        File raw = new File("src/main/res/raw");
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode v4 = (ObjectNode) mapper.readTree(new File(raw, "eventv4_5368.json"));
        // Raising the version by one makes the served copy newer than the bundled one. The
        // assertion below expects 2, which holds when the bundled document is at version 1.
        v4.put("version", v4.path("version").asInt() + 1);
        ((ObjectNode) v4.path("modules").path("menu").path("buttons").get(0)).put("title", "Practical info");
        mapper.writeValue(folder.newFile("eventv4_5368.json"), v4);
        // The older document is copied unchanged, so the server offers both documents and only the
        // v4 one differs.
        Files.copy(new File(raw, "event_5368.json").toPath(), new File(folder.getRoot(), "event_5368.json").toPath());
        server = HomeRun.server(folder.getRoot());
    }

    @After
    public void stopServer() {
        Launcher.closeAll();
        HomeRun.stop(server);
    }

    @Test
    public void newerVersionIsDownloadedAndShown() {
        // The prefs_sync value is committed before launch, so the first update check already runs
        // in the asking mode.
        Application.getInstance().getSystemPrefs().edit().putString("prefs_sync", "0").commit();
        Activity main = Launcher.start();
        Launcher.follow(main, 10);
        View dialog = Ui.dialog();
        assertTrue(Ui.texts(dialog).toString(), Ui.texts(dialog).contains("An update is available"));
        Ui.click(dialog, "Accept");
        Launcher.follow(main, 40);
        // Once applied, the stored v4 version is the served one.
        assertEquals(2, Application.getInstance().getEventVersionV4(5368));
        // the downloaded version is swapped in when a list is next shown
        StartTest.clickHomeButton(main, "Exhibitors");
        Launcher.follow(main, 20);
        main.onBackPressed();
        Launcher.follow(main, 20);
        // The retitled button shows only after a list was opened and home was shown again.
        assertTrue(StartTest.texts(main.findViewById(R.id.listview)).contains("Practical info"));
        // a bundled exhibitor keeps its categories after the update
        StartTest.clickHomeButton(main, "Exhibitors");
        Ui.click(Launcher.follow(main, 20), "Technology");
        Ui.click(Launcher.follow(main, 10), "Acme Robotics");
        ListView page = (ListView) Launcher.follow(main, 10).findViewById(R.id.listview_lns_details);
        // The categories are at the end of the details list, so it is scrolled to the last row and
        // settled before its texts are read.
        page.setSelection(page.getCount() - 1);
        Launcher.settle();
        assertTrue(Ui.texts(main).toString(), Ui.texts(main).contains("Technology"));
    }
}
