package com.alsadex.modules.myvisit;

import android.app.Activity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.jfhod.R;
import com.alsadex.models.AuthGeneral;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyVisitTest {

    @After
    public void close() {
        Ui.close();
    }

    /**
     * A star tapped on a list row counts in My Visit, whose module row (its ShowFragmentEvent reaching
     * GEMainActivity) lists the starred items only.
     */
    @Test
    public void starredItemIsListedInMyVisit() {
        Activity main = Ui.openModule("lns", "exhibitors");
        Ui.click(main, "Technology");
        Launcher.follow(main, 10);
        star(main, "Acme Robotics");
        star(main, "Cloud Nine Hosting");
        ((GEMainActivity) main).tryDispatchModule("myVisit", null, null, true);
        for (int i = 0; i < 100 && !Ui.texts(main).contains("2"); i++) {
            Launcher.follow(main, 1);
        }
        assertTrue(Ui.texts(main).contains("2"));
        Ui.click(main, "Exhibitors");
        Launcher.follow(main, 10);
        List<String> texts = Ui.texts(main);
        assertTrue(texts.contains("Acme Robotics Booth A1"));
        assertTrue(texts.contains("Cloud Nine Hosting Booth B1"));
        assertFalse(texts.contains("Delta Logistics Booth B2"));
    }

    /**
     * A starred item alone in its module row opens its page from My Visit, even after the page of an item
     * opened from a list was left by the action bar's home.
     */
    @Test
    public void singleStarredItemOpensItsPage() {
        Ui.forgetEarlierTests();
        Activity main = Launcher.start();
        Ui.click(main, "Exhibitors");
        Ui.click(main, "Technology");
        Launcher.follow(main, 10);
        star(main, "Acme Robotics");
        Ui.click(main, "Acme Robotics");
        Ui.menu(main, "Note");
        Menu menu = new MenuBuilder(main);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.add(0, android.R.id.home, 0, "Home"));
        Launcher.settle();
        for (int i = 0; i < 100 && HomeRun.press((GEMainActivity) main, "myVisit") == null; i++) {
            Launcher.follow(main, 1);
        }
        for (int i = 0; i < 100 && Ui.find(main.getWindow().getDecorView(), "Exhibitors") == null; i++) {
            Launcher.follow(main, 1);
        }
        Ui.click(main, "Exhibitors");
        Launcher.follow(main, 10);
        assertTrue(Ui.texts(main).contains("Welcome tour"));
    }

    /** The visit report asked from the menu of My Visit's home button goes to the server with the visit and the e-mail. */
    @Test
    public void visitReportIsSentToServer() throws Exception {
        EventServer server = HomeRun.server();
        try {
            Ui.forgetEarlierTests();
            Activity main = HomeRun.press((GEMainActivity) Launcher.start(), "myVisit");
            Ui.menu(main, "Send my visit report");
            ((EditText) main.findViewById(R.id.report_email)).setText("visitor@example.org");
            main.findViewById(R.id.report_send).performClick();
            Launcher.follow(main, 20);
            List<JsonNode> reports = server.received("report");
            assertEquals("visitor@example.org", reports.get(0).path("email").asText());
            assertEquals("exhibitors", reports.get(0).path("modules").get(0).path("moduleId").asText());
        } finally {
            HomeRun.stop(server);
        }
    }

    /** With My Visit asking for a profile, a visitor not signed in is offered to sign in. */
    @Test
    public void visitorNotSignedInIsOfferedToSignIn() {
        Ui.forgetEarlierTests();
        GEMainActivity main = (GEMainActivity) Launcher.start();
        AuthGeneral auth = Application.getInstance().getCurrentSession().getAuthGeneralDao().queryBuilder().unique();
        auth.setMyVisitAuth(true);
        Application.getInstance().getCurrentSession().getAuthGeneralDao().update(auth);
        HomeRun.press(main, "myVisit");
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile_myvisit_connect).getVisibility());
    }

    private static void star(Activity main, String name) {
        View row = Ui.find(main.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.checkBox_star) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.checkBox_star).performClick();
    }
}
