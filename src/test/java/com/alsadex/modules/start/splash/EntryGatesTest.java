package com.alsadex.modules.start.splash;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.jfhod.R;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.CryptoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: an event with a password and a disclaimer lets the user in only past both gates. */
@RunWith(RobolectricTestRunner.class)
public class EntryGatesTest {

    @After
    public void close() {
        Launcher.closeAll();
    }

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
        info.setPassword(CryptoUtils.hash("open sesame"));
        info.setDistitle("Terms");
        info.setDiscontent("Be kind to the exhibitors.");
        Application.getInstance().getSession(5368).getInfoEventDao().update(info);

        Activity splash = Launcher.follow(Launcher.launch(Launcher.launchIntent()), 30);
        assertTrue(splash instanceof SplashActivity);
        AlertDialog password = gate(splash);
        ((EditText) password.findViewById(R.id.passwd)).setText("wrong");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(splash.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(password.isShowing());

        ((EditText) password.findViewById(R.id.passwd)).setText("open sesame");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        AlertDialog disclaimer = gate(splash);
        assertTrue(disclaimer.isShowing());
        assertTrue(splash instanceof SplashActivity && Launcher.follow(splash, 3) == splash);

        disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Launcher.follow(splash, 5) instanceof GEMainActivity);
        assertTrue(Application.getInstance().getPrefs().getBoolean("disclaimer_5368", false));
    }
}
