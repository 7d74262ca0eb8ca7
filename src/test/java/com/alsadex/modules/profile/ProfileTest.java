package com.alsadex.modules.profile;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.auth.GEAuthenticator;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** The system's account service: a token it does not hold is asked of the app's authenticator and kept. */
    @Implements(AccountManager.class)
    public static class AccountService extends ShadowAccountManager {
        @Implementation
        @Override
        protected String blockingGetAuthToken(Account account, String type, boolean notifyAuthFailure) {
            String token = super.blockingGetAuthToken(account, type, notifyAuthFailure);
            if (token == null) {
                try {
                    token = new GEAuthenticator(Application.getInstance()).getAuthToken(null, account, type, new Bundle())
                            .getString(AccountManager.KEY_AUTHTOKEN);
                } catch (NetworkErrorException e) {
                    throw new RuntimeException(e);
                }
                setAuthToken(account, type, token);
            }
            return token;
        }
    }

    @Test
    @Config(shadows = AccountService.class)
    public void anExpiredAccessTokenIsRefreshedAndTheRequestSucceeds() throws Exception {
        System.setProperty("eventserver.tokenSeconds", "1");
        logIn();
        AccountManager accounts = AccountManager.get(Application.getInstance());
        String expired = accounts.peekAuthToken(accounts.getAccounts()[0], "full");
        Thread.sleep(1100);
        Application.getInstance().getRequester(HomeRun.EVENT).updateStatus(String.valueOf(HomeRun.EVENT), "private");
        String refreshed = accounts.peekAuthToken(accounts.getAccounts()[0], "full");
        assertTrue(refreshed != null && !refreshed.equals(expired));
    }

    /** The server refuses a wrong password in the error body the app reads: sign-in fails and no account is kept. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        GEMainActivity main = signInPages();
        ((EditText) main.findViewById(R.id.profile_login_email)).setText("visitor@example.org");
        ((EditText) main.findViewById(R.id.profile_login_password)).setText("not-the-password");
        main.findViewById(R.id.profile_login_button).performClick();
        for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) {
            Launcher.follow(main, 1);
        }
        assertEquals(main.getString(R.string.connection_failedlogin), ShadowToast.getTextOfLatestToast());
        assertFalse(ProfileModule.getInstance().isLoggedIn());
        assertEquals(0, AccountManager.get(main).getAccounts().length);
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
