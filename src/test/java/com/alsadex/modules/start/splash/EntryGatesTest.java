/*
 * Exercises the gates the splash puts before home. The first test stores a password hash and a
 * disclaimer on the event. A wrong password keeps the dialog open with a toast, the right one
 * swaps it for the disclaimer, and accepting that opens home and records the acceptance. The
 * second test runs an event server and marks the event as needing login. It signs in through the
 * sign-in activity, feeds the result back to the splash, and expects the sponsor screen, whose tap
 * opens the sponsor link, before home.
 */
package com.alsadex.modules.start.splash;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.jfhod.R;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.alsadex.utils.CryptoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An event with a password and a disclaimer lets the user in only past both gates. */
@RunWith(RobolectricTestRunner.class)
public class EntryGatesTest {

    @After
    public void close() {
        Launcher.closeAll();
    }

    /**
     * The password and the disclaimer are both shown under the fragment tag passwordDialog, so
     * this returns whichever gate is current. It throws a NullPointerException if neither is
     * showing.
     */
    static AlertDialog gate(Activity splash) {
        CustomDialog dialog = (CustomDialog) ((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("passwordDialog");
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void passwordThenDisclaimerThenHome() throws Exception {
        Application.getInstance().setCurrentEventId(5368);
        EventDataLoader.getInstance().initDatabase(5368);
        EventDataLoader.getInstance().loadOnLaunch(5368);
        InfoEvent info = Application.getInstance().getSession(5368).getInfoEventDao().load(5368L);
        // The password is stored as its CryptoUtils hash while the plain text is typed below, so
        // passing the gate shows the typed text is hashed the same way before it is compared.
        info.setPassword(CryptoUtils.hash("open sesame"));
        info.setDistitle("Terms");
        info.setDiscontent("Be kind to the exhibitors.");
        Application.getInstance().getSession(5368).getInfoEventDao().update(info);

        // The event changes are saved before launch so the splash reads them. Following must stop
        // on the splash while it waits on the password.
        Activity splash = Launcher.follow(Launcher.launch(Launcher.launchIntent()), 30);
        assertTrue(splash instanceof SplashActivity);
        AlertDialog password = gate(splash);
        ((EditText) password.findViewById(R.id.passwd)).setText("wrong");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong password only shows a toast with the app's password_wrong string and leaves the
        // dialog open.
        assertEquals(splash.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(password.isShowing());

        ((EditText) password.findViewById(R.id.passwd)).setText("open sesame");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        AlertDialog disclaimer = gate(splash);
        assertTrue(disclaimer.isShowing());
        // Following while the disclaimer is open must stay on the splash; home is not reached
        // until the disclaimer is accepted.
        assertTrue(splash instanceof SplashActivity && Launcher.follow(splash, 3) == splash);

        disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Launcher.follow(splash, 5) instanceof GEMainActivity);
        // Acceptance is stored under a key ending in the event id, so each event keeps its own
        // flag.
        assertTrue(Application.getInstance().getPrefs().getBoolean("disclaimer_5368", false));
    }

    /** An event that requires login lets a visitor sign in, then shows its sponsor, whose tap opens its link. */
    @Test
    public void loginRequiredThenSponsorThenHome() throws Exception {
        // The server is stopped in finally, so a failing assertion does not leave it running for
        // later tests.
        EventServer server = HomeRun.server();
        try {
            Application.getInstance().setCurrentEventId(5368);
            EventDataLoader.getInstance().initDatabase(5368);
            EventDataLoader.getInstance().loadOnLaunch(5368);
            InfoEvent info = Application.getInstance().getSession(5368).getInfoEventDao().load(5368L);
            info.setAuthRequired(true);
            info.setSpimg("android.resource://com.alsadex.jfhod/raw/cow");
            info.setSptime(1);
            info.setSplink("https://example.org/sponsor");
            Application.getInstance().getSession(5368).getInfoEventDao().update(info);

            Activity splash = Launcher.launch(Launcher.launchIntent());
            // The splash starts the sign-in activity later, not at once, so the loop settles and
            // polls the started-activity queue. After 40 rounds without a match, signIn stays
            // null.
            Intent signIn = null;
            for (int i = 0; i < 40 && signIn == null; i++) {
                Launcher.settle();
                signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Activity authent = Launcher.launch(signIn);
            // The sign-in form is shown in a dialog and is found through Ui.dialog, not among the
            // activity's views.
            View form = Ui.dialog();
            ((EditText) form.findViewById(R.id.edittext_email)).setText("visitor@example.org");
            ((EditText) form.findViewById(R.id.edittext_password)).setText("demo-visitor");
            // in sign-in mode this button signs in
            form.findViewById(R.id.textview_sign_up).performClick();
            Launcher.follow(authent, 10);
            assertTrue(authent.isFinishing());
            // A successful sign-in finishes the sign-in activity and leaves exactly one account in
            // AccountManager.
            assertEquals(1, AccountManager.get(splash).getAccounts().length);

            // Robolectric does not pass results between activities by itself, so the sign-in
            // result is handed to the splash explicitly, together with the original request
            // intent.
            shadowOf(splash).receiveResult(signIn, shadowOf(authent).getResultCode(), shadowOf(authent).getResultIntent());
            View sponsor = splash.findViewById(android.R.id.content);
            // The sponsor screen counts as ready once the content view has a click listener; the
            // loop waits for that for at most 40 settles.
            for (int i = 0; i < 40 && !sponsor.hasOnClickListeners(); i++) {
                Launcher.settle();
            }
            sponsor.performClick();
            // The tap starts a view of the sponsor link, which is checked through the data of the
            // next started activity.
            assertEquals("https://example.org/sponsor", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
            assertTrue(Launcher.follow(splash, 40) instanceof GEMainActivity);
        } finally {
            HomeRun.stop(server);
        }
    }
}
