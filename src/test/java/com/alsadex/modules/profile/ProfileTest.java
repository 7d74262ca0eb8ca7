package com.alsadex.modules.profile;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.modules.start.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private EventServer server;

    @After
    public void stop() {
        server.stop();
        System.clearProperty("eventserver.tokenSeconds");
    }

    /** Opens the bundled event (its "authentication" part allows sign-up) and the profile's sign-in pages. */
    private GEMainActivity signInPages() throws Exception {
        server = HomeRun.server();
        GEMainActivity main = HomeRun.open().get();
        HomeRun.press(main, "profile");
        assertTrue(HomeRun.click(main.getWindow().getDecorView(), "Sign in"));
        Launcher.follow(main, 3);
        return main;
    }

    private GEMainActivity logIn() throws Exception {
        server = HomeRun.server();
        GEMainActivity main = HomeRun.open().get();
        HomeRun.logIn(main);
        return main;
    }

    @Test
    public void profileLogsInAndIsShown() throws Exception {
        logIn();
        assertTrue(ProfileModule.getInstance().isLoggedIn());
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndTheRequestSucceeds() throws Exception {
        System.setProperty("eventserver.tokenSeconds", "1");
        logIn();
        AccountManager accounts = AccountManager.get(Application.getInstance());
        String expired = accounts.peekAuthToken(accounts.getAccounts()[0], "full");
        Thread.sleep(1100);
        Application.getInstance().getRequester(HomeRun.EVENT).updateStatus(String.valueOf(HomeRun.EVENT), "private");
        String refreshed = accounts.peekAuthToken(accounts.getAccounts()[0], "full");
        assertTrue(refreshed != null && !refreshed.equals(expired));
        // renewed without asking: no sign-in screen, no "Sign-in failed."
        assertEquals(null, ShadowToast.getLatestToast());
        assertEquals(null, shadowOf(Application.getInstance()).getNextStartedActivity());
    }

    /** The availability chosen on the profile reaches the server, and the profile reloaded from it shows the choice. */
    @Test
    public void availabilityChangeReachesTheServerAndIsShown() throws Exception {
        GEMainActivity main = logIn();
        assertTrue(HomeRun.click(main.getWindow().getDecorView(), "Available"));
        Launcher.settle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, 1, 1);
        HomeRun.await(main, "Unavailable");
        assertEquals("unavailable", ProfileModule.getInstance().getProfileEntity().getAvailability());
    }

    /** "My profile" in the profile menu opens my own details with the fields of my profile's structure. */
    @Test
    public void myProfileShowsMyDetails() throws Exception {
        GEMainActivity main = logIn();
        assertTrue(HomeRun.click(main.getWindow().getDecorView(), "My profile"));
        Activity details = Launcher.follow(main, 3);
        HomeRun.await(details, "Example Ltd");
        assertTrue(Ui.texts(details).containsAll(Arrays.asList("Vera Visitor", "About me", "Buyer")));
        View photo = details.findViewById(R.id.imageview_lns_details_header_title);
        assertEquals(photo.getMeasuredHeight(), photo.getHeight());
    }

    /**
     * "Edit my profile": the picked photo (the gallery writes its crop where asked) is uploaded; the reloaded profile holds it.
     * Native graphics: the header's blur load sized before layout (height 0) fails quietly, as on a phone.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoChangeIsUploadedAndShown() throws Exception {
        GEMainActivity main = logIn();
        assertTrue(HomeRun.click(main.getWindow().getDecorView(), "My profile"));
        Activity details = Launcher.follow(main, 3);
        HomeRun.await(details, "Edit my profile");
        assertTrue(HomeRun.click(details.getWindow().getDecorView(), "Edit my profile"));
        Launcher.settle();
        details.findViewById(R.id.button_choose_photo).performClick();
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent());
        details.findViewById(R.id.button_update_photo).performClick();
        for (int i = 0; i < 100 && TextUtils.isEmpty(ProfileModule.getInstance().getProfileEntity().getIcon()); i++) {
            details = Launcher.follow(details, 1);
        }
        String icon = ProfileModule.getInstance().getProfileEntity().getIcon();
        assertTrue(icon, icon != null && icon.contains("getProtectedRessources?blob=profile-"));
    }

    /** The server refuses a wrong password in the error body the app reads: sign-in fails and no account is kept. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        GEMainActivity main = signInPages();
        HomeRun.submitLogin(main, "visitor@example.org", "not-the-password");
        for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) {
            Launcher.follow(main, 1);
        }
        assertEquals(main.getString(R.string.connection_failedlogin), ShadowToast.getTextOfLatestToast());
        assertFalse(ProfileModule.getInstance().isLoggedIn());
        assertEquals(0, AccountManager.get(main).getAccounts().length);
    }

    /** An account whose e-mail is not confirmed yet is asked for its code on sign-in; the code lets it in, back on the profile. */
    @Test
    public void unconfirmedAccountEntersItsCodeAndIsSignedIn() throws Exception {
        GEMainActivity main = signInPages();
        HomeRun.submitLogin(main, "newcomer@example.org", "demo-newcomer");
        for (int i = 0; i < 100 && main.getSupportFragmentManager().findFragmentByTag("profile_confirmation") == null; i++) {
            Launcher.follow(main, 1);
        }
        // a wrong code is told and leaves the form free for another try
        ((EditText) main.findViewById(R.id.profile_confirmation_code_edittext)).setText("WRONG");
        main.findViewById(R.id.profile_confirmation_code_button).performClick();
        Launcher.follow(main, 5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) main.findViewById(R.id.profile_confirmation_code_edittext)).setText("C5368");
        main.findViewById(R.id.profile_confirmation_code_button).performClick();
        AccountManager accounts = AccountManager.get(main);
        for (int i = 0; i < 100 && accounts.getAccounts().length == 0; i++) {
            Launcher.follow(main, 1);
        }
        Launcher.follow(main, 3);
        assertEquals("newcomer@example.org", accounts.getAccounts()[0].name);
        // the confirmed account is back on the profile
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("profile_confirmation") == null);
    }

    @Test
    public void registerSignsUpAndShowsTheProfile() throws Exception {
        GEMainActivity main = signInPages();
        // the form is built from the event's registration fields: first name, last name, e-mail, password
        LinearLayout form = (LinearLayout) main.findViewById(R.id.registerContainerLayout);
        String[] values = {"Nora", "Newcomer", "nora@example.org", "nora-pass"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
        main.findViewById(R.id.registerButton).performClick();
        HomeRun.await(main, "Nora Newcomer");
        assertTrue(ProfileModule.getInstance().isLoggedIn());
    }

    @Test
    public void signOutDropsTokenAndProfileAndRestartsAtTheSplash() throws Exception {
        GEMainActivity main = logIn();
        assertTrue(HomeRun.click(main.getWindow().getDecorView(), "Settings"));
        Activity settings = Launcher.follow(main, 3);
        assertTrue(settings instanceof GEPreferencesActivity);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.preferences_fragment);
        Preference disconnect = fragment.findPreference("disconnect");
        disconnect.getOnPreferenceClickListener().onPreferenceClick(disconnect);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !settings.isFinishing(); i++) {
            Launcher.settle();
        }
        // the token is dropped and the profile deleted (the authenticator drops the account at the next token request)
        AccountManager accounts = AccountManager.get(Application.getInstance());
        assertEquals(null, accounts.peekAuthToken(accounts.getAccounts()[0], "full"));
        assertEquals(null, ProfileModule.getInstance().getProfileEntity());
        assertEquals(SplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
