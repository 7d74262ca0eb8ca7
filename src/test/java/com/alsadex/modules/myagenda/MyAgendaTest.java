package com.alsadex.modules.myagenda;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.alsadex.Launcher;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.alsadex.modules.myagenda.login.MyAgendaLoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAgendaTest {

    private EventServer server;

    @After
    public void stop() {
        server.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void loginShowsTheAgendaByGroupAndDayUntilLogout() throws Exception {
        // a spinner told to select nothing (-1) calls no listener, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        server = HomeRun.server();
        GEMainActivity main = HomeRun.open().get();
        HomeRun.press(main, "myagenda");
        // the login form comes from the event's "myagenda" section
        assertTrue(HomeRun.texts(main).contains("Log in with your visitor account to see your agenda."));
        ViewGroup fields = (ViewGroup) main.findViewById(R.id.layout_login_fields);
        ((EditText) fields.getChildAt(0)).setText("visitor@example.org");
        ((EditText) fields.getChildAt(1)).setText("demo-visitor");
        main.findViewById(R.id.widget_okcancelbar_ok).performClick();
        for (int i = 0; i < 40 && main.getSupportFragmentManager().findFragmentByTag("myagenda_calendar") == null; i++) {
            Launcher.settle();
        }
        Launcher.follow(main, 3);
        // one group per agenda module of the event, one tab per day of the event
        Spinner groups = (Spinner) HomeRun.find(main.getWindow().getDecorView(), Spinner.class);
        assertEquals(1, groups.getAdapter().getCount());
        List<String> texts = HomeRun.texts(main);
        assertTrue(texts.toString(), texts.contains("Agenda"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Tue, Jun 8", "Wed, Jun 9", "Thu, Jun 10")));

        shadowOf(main).clickMenuItem(R.id.menu_logout);
        Launcher.follow(main, 3);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("myagenda_log") instanceof MyAgendaLoginFragment);
    }
}
