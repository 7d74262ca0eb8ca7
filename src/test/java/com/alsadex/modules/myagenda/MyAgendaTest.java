package com.alsadex.modules.myagenda;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.dispatch2.AgendaEventDispatcher;
import com.alsadex.jfhod.R;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.alsadex.modules.myagenda.details.MyAgendaEventDetailsFragment;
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

    /** Logs in from the agenda's home button with the server's visitor account and waits for the agenda. */
    private static void logInToAgenda(GEMainActivity main) {
        // a spinner told to select nothing (-1) calls no listener, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        HomeRun.press(main, "myagenda");
        // the login form comes from the event's "myagenda" section
        assertTrue(Ui.texts(main).contains("Log in with your visitor account to see your agenda."));
        ViewGroup fields = (ViewGroup) main.findViewById(R.id.layout_login_fields);
        ((EditText) fields.getChildAt(0)).setText("visitor@example.org");
        ((EditText) fields.getChildAt(1)).setText("demo-visitor");
        main.findViewById(R.id.widget_okcancelbar_ok).performClick();
        for (int i = 0; i < 40 && main.getSupportFragmentManager().findFragmentByTag("myagenda_calendar") == null; i++) {
            Launcher.settle();
        }
        Launcher.follow(main, 3);
    }

    @Test
    public void loginShowsTheAgendaByGroupAndDayUntilLogout() throws Exception {
        server = HomeRun.server();
        GEMainActivity main = HomeRun.open().get();
        logInToAgenda(main);
        // one group per agenda module of the event, one tab per day of the event
        Spinner groups = (Spinner) HomeRun.find(main.getWindow().getDecorView(), Spinner.class);
        assertEquals(1, groups.getAdapter().getCount());
        List<String> texts = Ui.texts(main);
        assertTrue(texts.toString(), texts.contains("Agenda"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Tue, Jun 8", "Wed, Jun 9", "Thu, Jun 10")));

        shadowOf(main).clickMenuItem(R.id.menu_logout);
        Launcher.follow(main, 3);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("myagenda_log") instanceof MyAgendaLoginFragment);
    }

    /** An agenda item whose target is the menu goes back to the home alone, with no agenda screen on top. */
    @Test
    public void menuTargetOpensTheHomeOnly() throws Exception {
        server = HomeRun.server();
        GEMainActivity main = HomeRun.open().get();
        MyAgendaEvent item = new MyAgendaEvent();
        item.setTargettype("menu");
        item.setTarget("home");
        assertTrue(new AgendaEventDispatcher(main, HomeRun.EVENT).dispatchEvent(item));
        assertEquals(GEMainActivity.fKEY_DISPATCH_HOME, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * A session the visitor starred (and My Visit synced) is in their agenda; it opens on its details, whose
     * menu adds it to the calendar.
     */
    @Test
    public void starredSessionOpensFromTheAgendaAndGoesToTheCalendar() throws Exception {
        server = HomeRun.server();
        GEMainActivity main = HomeRun.open().get();
        HomeRun.logIn(main);
        Launcher.follow(main, 5);
        Intent session = new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_LNS)
                .putExtra("key_lns_module_id", "agenda").putExtra("key_entity_id", "ses1");
        main = (GEMainActivity) Launcher.deliver(main, session);
        Launcher.follow(main, 3);
        Ui.menu(main, "Favourite");
        main.onBackPressed();
        Launcher.follow(main, 3);
        // My Visit sends the visit to the server when it opens
        HomeRun.press(main, "myVisit");
        Launcher.follow(main, 10);
        main.onBackPressed();
        Launcher.follow(main, 3);

        logInToAgenda(main);
        Ui.click(main, "Opening keynote");
        main = (GEMainActivity) Launcher.follow(main, 5);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("myagenda_det") instanceof MyAgendaEventDetailsFragment);
        Ui.menu(main, "Add to calendar");
        Intent calendar = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Opening keynote", calendar.getStringExtra(CalendarContract.Events.TITLE));
    }
}
