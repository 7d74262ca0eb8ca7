/*
 * Drives the networking module through the main activity under Robolectric. myCard opens the
 * home's networking button, skips the first connection screen, then fills in and submits my card
 * form; with a valid form the hub is shown next. The tests build on that: a scanned QR code
 * becomes an encounter listed in the hub, a website that is no URL keeps the form with an error,
 * and opening the messages page sends my card to the event server.
 */
package com.alsadex.modules.networking;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alsadex.Ui;
import com.alsadex.Launcher;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eventserver.EventServer;
import zxing.library.ZXingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {

    /**
     * A vCard 3.0 text that is drawn into a QR frame for the scanner; its FN value is the name
     * later looked for on the details page and in the hub.
     */
    private static final String CARD = "BEGIN:VCARD\nVERSION:3.0\nN:Doe;Jane\nFN:Jane Doe\nORG:Acme Robotics\nEND:VCARD";

    /** Opens the networking home button and fills in my card through the connection screens; the hub is then shown. */
    private static GEMainActivity myCard() throws Exception {
        // An empty website is what lets the form through to the hub, unlike the invalid value in
        // the refusal test.
        return myCard("");
    }

    private static GEMainActivity myCard(String website) throws Exception {
        GEMainActivity main = HomeRun.open().get();
        HomeRun.press(main, "networking");
        // HomeRun.click returns a boolean, so the assert makes the test fail at once if no "Skip"
        // view was found to click.
        assertTrue(HomeRun.click(main.getWindow().getDecorView(), "Skip"));
        Launcher.follow(main, 2);
        ((EditText) main.findViewById(R.id.firstname)).setText("Ann");
        ((EditText) main.findViewById(R.id.lastname)).setText("Lee");
        ((EditText) main.findViewById(R.id.email)).setText("ann@lee.example");
        ((EditText) main.findViewById(R.id.website)).setText(website);
        assertTrue(HomeRun.click(main.getWindow().getDecorView(), "Submit"));
        Launcher.follow(main, 3);
        return main;
    }

    @Test
    public void scannedCardBecomesAnEncounterThatIsListed() throws Exception {
        GEMainActivity main = myCard();
        // The hub's list is inside the fragment tagged "net"; its second row is clicked with
        // position and id 1, and no row view is passed.
        ListView hub = (ListView) main.getSupportFragmentManager().findFragmentByTag("net").getView().findViewById(R.id.listView_list);
        hub.performItemClick(null, 1, 1);
        Launcher.follow(main, 3);

        shadowOf(main).clickMenuItem(R.id.menu_qrcode);
        Activity scanner = Launcher.follow(main, 3);
        ZXingFragment camera = (ZXingFragment) ((QrCodeActivity) scanner).getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment);
        assertTrue(camera.decodeFrame(HomeRun.qrFrame(CARD)));
        // After a successful decode the scanner hands over to a new GEMainActivity, which shows
        // the encounter details.
        GEMainActivity details = (GEMainActivity) Launcher.follow(scanner, 5);
        assertTrue(details.getSupportFragmentManager().findFragmentByTag("encounter") instanceof EncounterDetailsFragment);
        assertTrue(Ui.texts(details).contains("Jane Doe"));

        // Going back on the first activity and opening the same hub row again shows the scanned
        // encounter in the list.
        main.onBackPressed();
        Launcher.follow(main, 2);
        hub.performItemClick(null, 1, 1);
        Launcher.follow(main, 3);
        assertTrue(Ui.texts(main).toString(), Ui.texts(main).toString().contains("Jane Doe"));
    }

    /** A website that is no URL keeps the card form, with the invalid value message on the field. */
    @Test
    public void websiteThatIsNoUrlIsRefusedAsInvalid() throws Exception {
        GEMainActivity main = myCard("not a site");
        assertEquals("This value is not valid.", ((EditText) main.findViewById(R.id.website)).getError().toString());
    }

    /** The hub's messages page first sends my card to the event server. */
    @Test
    public void messagesPageSendsMyCard() throws Exception {
        EventServer server = HomeRun.server();
        try {
            GEMainActivity main = myCard();
            Ui.click(main, "Messages");
            // The card is not yet received when the click returns, so the test follows the
            // activity up to 20 times until the server records a "card" request.
            for (int i = 0; i < 20 && server.received("card").isEmpty(); i++) {
                Launcher.follow(main, 1);
            }
            assertEquals("Ann", server.received("card").get(0).path("profile").path("firstName").asText());
        } finally {
            HomeRun.stop(server);
        }
    }
}
