/*
 * Checks adverts served by the event server. Before each test, a copy of the bundled event
 * document gains an advert block, with two image adverts and a bottom slot each for the credits
 * and menu screens. It is written into a temporary folder that the HomeRun server serves, together
 * with the other files it needs. The test opens the app, checks home and About, and taps the
 * advert's link. It then edits the served block, restarts, and expects the new campaign and still
 * two stored configs.
 */
package com.alsadex.modules.basic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.jfhod.R;
import com.alsadex.modules.credits.CreditsFragment;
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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The adverts are refreshed from the server when the event opens, the screen already shown takes them, a module
 * screen shows the advert configured for it, and a tap opens the advert's link.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EventServer server;

    @Before
    public void startServerWithAnAdvert() throws Exception {
        // A relative path, read from the project directory the tests run in.
        File raw = new File("src/main/res/raw");
        server = HomeRun.server(folder.getRoot());
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode v4 = (ObjectNode) mapper.readTree(new File(raw, "eventv4_5368.json"));
        // Image addresses are built from the alsadex.api.url system property plus /files/, so the
        // app fetches them from the configured API address.
        String files = System.getProperty("alsadex.api.url") + "/files/";
        // Two adverts with time -1, and two configs tying credits to "acme" and menu to "zoo",
        // each in the bottom slot.
        v4.set("advert", mapper.readTree("{\"list\":["
                + "{\"id\":\"acme\",\"name\":\"Acme\",\"targettype\":\"url\",\"target\":\"https://www.example.org/acme\",\"src\":\"" + files + "cow.png\",\"time\":-1},"
                + "{\"id\":\"zoo\",\"name\":\"Zoo\",\"targettype\":\"url\",\"target\":\"https://www.example.org/zoo\",\"src\":\"" + files + "goat.png\",\"time\":-1}],"
                + "\"cfg\":[{\"mod\":\"credits\",\"loc\":\"BOT\",\"adv\":\"acme\",\"rotate\":3},{\"mod\":\"menu\",\"loc\":\"BOT\",\"adv\":\"zoo\",\"rotate\":3}]}"));
        mapper.writeValue(new File(folder.getRoot(), "eventv4_5368.json"), v4);
        // The plain event file and the two images are served unchanged next to the edited
        // document.
        for (String name : new String[]{"event_5368.json", "cow.png", "goat.png"}) {
            Files.copy(new File(raw, name).toPath(), new File(folder.getRoot(), name).toPath());
        }
    }

    @After
    public void stopServer() {
        Launcher.closeAll();
        HomeRun.stop(server);
    }

    @Test
    public void serversAdvertsShowOnTheOpenHomeAndOnAModuleScreenAndTapOpensTheLink() throws Exception {
        Activity main = Launcher.start();
        // Twenty steps give the adverts refresh time to finish while home is already showing.
        Launcher.follow(main, 20);
        // the home was shown before the adverts came: their refresh restarts its rotators
        assertEquals(View.VISIBLE, StartTest.top(main).getView().findViewById(R.id.imageView_adv_bottom).getVisibility());

        StartTest.clickHomeButton(main, "About");
        Launcher.follow(main, 40);
        assertTrue(StartTest.top(main) instanceof CreditsFragment);
        View bottom = StartTest.top(main).getView().findViewById(R.id.imageView_adv_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The credits screen has a config only for its bottom slot, so its top slot stays hidden.
        assertEquals(View.GONE, StartTest.top(main).getView().findViewById(R.id.imageView_adv_top).getVisibility());

        bottom.performClick();
        // The tap must start a VIEW activity on the acme advert's target.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.org/acme", link.getDataString());

        // the server's block changes (a new campaign on About): the next start shows it in place of the old one
        ObjectMapper mapper = new ObjectMapper();
        // The served copy is edited in place; the next start reads it from the server.
        File file = new File(folder.getRoot(), "eventv4_5368.json");
        ObjectNode v4 = (ObjectNode) mapper.readTree(file);
        ((ObjectNode) v4.path("advert").path("list").get(0)).put("id", "acme2").put("target", "https://www.example.org/acme2");
        ((ObjectNode) v4.path("advert").path("cfg").get(0)).put("adv", "acme2");
        mapper.writeValue(file, v4);
        // All activities closed, then the app started fresh, so the changed block is fetched on
        // open like the first one.
        Launcher.closeAll();
        main = Launcher.follow(Launcher.start(), 20);
        StartTest.clickHomeButton(main, "About");
        Launcher.follow(main, 40);
        StartTest.top(main).getView().findViewById(R.id.imageView_adv_bottom).performClick();
        assertEquals("https://www.example.org/acme2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // The new document still has two cfg entries, so a count of 2 means the stored configs
        // were replaced by the new block rather than kept alongside it.
        assertEquals(2, Application.getInstance().getSession(5368).getAdvertConfigDao().count());
    }
}
