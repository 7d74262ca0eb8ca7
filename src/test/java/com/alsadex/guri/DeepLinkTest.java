/*
 * Sends guri links as ACTION_VIEW intents to a running GEMainActivity and inspects the top
 * fragment after each one. A list link must be handled in the same activity, and a details link
 * must show the entity's screen with its name. After backing out to home, an unknown link must
 * leave home on top. Every activity opened is closed after the test.
 */
package com.alsadex.guri;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.Launcher;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.start.StartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** A guri link opened while the app runs leads to its list or entity; an unknown link leaves home as it is. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @After
    public void close() {
        Launcher.closeAll();
    }

    static Activity open(Activity main, String link) {
        // An explicit intent aimed at GEMainActivity, with the link as its data, as a link tap
        // would send it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link), RuntimeEnvironment.getApplication(), GEMainActivity.class);
        // Launcher.deliver returns the activity that ends up handling the intent.
        return Launcher.deliver(main, view);
    }

    @Test
    public void linksOpenAListAnEntityOrNothing() {
        Activity main = Launcher.start();
        // Identity comparison: the link must be handled by the running activity, not by a new one.
        assertTrue(open(main, "guri://lns/list?module=exhibitors") == main);
        assertTrue(StartTest.top(main) instanceof LnsListFragment);

        open(main, "guri://lns/details?type=exhibitors&id=ex1");
        assertTrue(StartTest.top(main) instanceof LnsDetailsFragment);
        // The collected texts are the failure message, so a failed run shows what the details
        // screen held.
        assertTrue(StartTest.texts(StartTest.top(main).getView()).toString(),
                StartTest.texts(StartTest.top(main).getView()).contains("Acme Robotics"));

        // Two back presses undo the details and list screens, so the unknown link below is tried
        // on home and the final check shows it changed nothing.
        main.onBackPressed();
        main.onBackPressed();
        Launcher.settle();
        open(main, "guri://nowhere");
        assertTrue(StartTest.top(main) instanceof HomeFragment);
    }
}
