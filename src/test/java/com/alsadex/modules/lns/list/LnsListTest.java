/*
 * Robolectric tests of the lns list screens, driven through the Ui and Launcher helpers: each test
 * starts the app at home or opens a module, clicks labelled views, lets queued work finish with
 * Launcher.follow, then reads the visible texts in screen order. Some tests first change the
 * current session's LnsSettings or insert categories and entity links through the DAOs, and only
 * then click, so the list reads the changed data when it loads. Ui.close runs after every test,
 * and most tests begin with Ui.forgetEarlierTests before launching.
 */
package com.alsadex.modules.lns.list;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.jfhod.R;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.modules.home.HomeRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LnsListTest {

    /**
     * Runs after each test, passed or failed, so the next test does not start with this one's UI
     * still open.
     */
    @After
    public void close() {
        Ui.close();
    }

    /** Home button "Exhibitors" lists the categories; a category lists its entities under A-Z sections. */
    @Test
    public void categoryListsItsEntitiesInSections() {
        // Called before Launcher.start, so that the launch follows whatever earlier tests in the
        // run left behind.
        Ui.forgetEarlierTests();
        Activity home = Launcher.start();
        Ui.click(home, "Exhibitors");
        assertTrue(Ui.texts(home).contains("Technology"));
        Ui.click(home, "Technology");
        // The category's entities load after the click; follow lets that work finish before the
        // texts are read.
        Launcher.follow(home, 20);
        // Section letters come before their rows, so the first four texts are header A, its
        // entity, header C and its entity; no B section comes between them in this data.
        assertEquals(Arrays.asList("A", "Acme Robotics Booth A1", "C", "Cloud Nine Hosting Booth B1"),
                Ui.texts(home).subList(0, 4));
    }

    /** A scheduler module lists its sessions in time order under time headers, in the event's time zone. */
    @Test
    public void schedulerListsSessionsUnderTimes() {
        // Ui.openModule goes straight to the lns module with id agenda instead of passing through
        // the home screen.
        Activity main = Ui.openModule("lns", "agenda");
        Ui.click(main, "Talks");
        Launcher.follow(main, 10);
        List<String> texts = Ui.texts(main);
        // Only the first time header carries the date; the one at index 2 shows just its time.
        // Session rows hold the title and then a newline and more text, so only their prefix is
        // checked.
        assertEquals("Jun 8, 2027, 9:30 AM", texts.get(0));
        assertTrue(texts.get(1).startsWith("Opening keynote\n"));
        assertEquals("2:00 PM", texts.get(2));
        assertTrue(texts.get(3).startsWith("Robots at work\n"));
    }

    /** A category holding one session opens that session; the lists opened after it, or after one left while
     * loading, still load. */
    @Test
    public void singleSessionCategoryOpensItAndListsStillLoad() throws Exception {
        Ui.forgetEarlierTests();
        Activity home = Launcher.start();
        Ui.click(home, "Agenda");
        // Workshops holds a single session, so this click leads to that session's own page instead
        // of a list of rows.
        Ui.click(home, "Workshops");
        Launcher.follow(home, 10);
        assertTrue(Ui.texts(home).contains("Sourdough workshop"));
        // Back from the session page must bring the agenda's categories back, with Talks among
        // them.
        home.onBackPressed();
        Launcher.follow(home, 5);
        assertTrue(Ui.texts(home).contains("Talks"));
        // Back once a list's categories are in and its entities on the way: the lists opened after it still load
        Ui.tap(home.getWindow().getDecorView(), "Talks");
        // Runs main-looper tasks one at a time until LnsListFragment.loading turns true, for at
        // most 200 rounds of 10 ms (about 2 s), so the Back below comes while the entities are
        // still loading and not after.
        for (int i = 0; i < 200 && !LnsListFragment.loading; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The two Back presses leave the half-loaded list and then the agenda, so the Exhibitors
        // button can be clicked on home next.
        home.onBackPressed();
        home.onBackPressed();
        Launcher.follow(home, 5);
        Ui.click(home, "Exhibitors");
        assertTrue(Ui.texts(home).contains("Technology"));
    }

    /** A list whose settings ask for live status fetches it from the server and shows it as each row's light. */
    @Test
    public void liveStatusReachesTheLights() throws Exception {
        // The live status comes from this server; the finally block stops it even when an
        // assertion fails.
        EventServer server = HomeRun.server();
        try {
            Ui.forgetEarlierTests();
            Activity home = Launcher.start();
            LnsSettings settings = settings("agenda");
            // Light status is switched on and saved through the DAO before the Agenda click, so
            // the list reads the updated settings when it is built.
            settings.setLightStatus(true);
            Application.getInstance().getCurrentSession().getLnsSettingsDao().update(settings);
            Ui.click(home, "Agenda");
            Ui.click(home, "Talks");
            // Polls up to 100 follow rounds until the Opening keynote row exists and its light is
            // orange; light() gives 0 while the loader has set no picture, so the loop keeps
            // waiting instead of failing early.
            for (int i = 0; i < 100 && (Ui.find(home.getWindow().getDecorView(), "Opening keynote") == null
                    || light(home, "Opening keynote") != R.drawable.traffic_light_orange); i++) {
                Launcher.follow(home, 1);
            }
            assertEquals(R.drawable.traffic_light_orange, light(home, "Opening keynote"));
            assertEquals(R.drawable.traffic_light_green, light(home, "Robots at work"));
        } finally {
            HomeRun.stop(server);
        }
    }

    /** The filter button lists the filter categories; a sub-category ticked on a sub-level filters the list. */
    @Test
    public void subCategoryFilterIsApplied() {
        Ui.forgetEarlierTests();
        Activity home = Launcher.start();
        DaoSession session = Application.getInstance().getCurrentSession();
        LnsSettings settings = settings("exhibitors");
        // With filters set to exh-tech, the filter panel offers that category, under which the two
        // sub-categories below are inserted.
        settings.setFilters("exh-tech");
        session.getLnsSettingsDao().update(settings);
        // Each row is a sub-category id, its name and then the ids of the entities linked to it.
        for (String[] sub : new String[][]{{"exh-tech.robots", "Robots", "ex1", "ex4"}, {"exh-tech.cloud", "Cloud", "ex3"}}) {
            LnsCategory category = new LnsCategory();
            category.setId(sub[0]);
            category.setName(sub[1]);
            category.setIdModule("exhibitors");
            category.setIdCategoryParent("exh-tech");
            category.setType("category");
            // The count is the number of entity ids in the row: the Robots row has 4 items, so its
            // count is 4 - 2 = 2.
            category.setCount(sub.length - 2);
            session.getLnsCategoryDao().insert(category);
            // Starts at index 2 to skip the id and name, inserting one ALnsEntityCategory link per
            // entity id.
            for (int i = 2; i < sub.length; i++) {
                ALnsEntityCategory link = new ALnsEntityCategory();
                link.setIdEntity(sub[i]);
                link.setIdCategory(sub[0]);
                session.getALnsEntityCategoryDao().insert(link);
            }
        }
        Ui.click(home, "Exhibitors");
        // The filter panel opens from the floating button; follow lets it fill before any clicks
        // are made inside it.
        home.findViewById(R.id.fab_lns_filters).performClick();
        Launcher.follow(home, 5);
        View filters = home.findViewById(R.id.lns_list_filters);
        // Clicks are scoped to the filters view so labels elsewhere on screen are not hit;
        // Technology leads to its sub-level, where Robots is ticked, and OK applies it.
        Ui.click(filters, "Technology");
        Ui.click(filters, "Robots");
        Ui.click(filters, "OK");
        Launcher.follow(home, 10);
        List<String> texts = Ui.texts(home);
        // Acme Robotics and Delta Logistics are expected as the Robots entities ex1 and ex4; Cloud
        // Nine Hosting must drop out.
        assertTrue(texts.contains("Acme Robotics Booth A1"));
        assertTrue(texts.contains("Delta Logistics Booth B2"));
        assertFalse(texts.contains("Cloud Nine Hosting Booth B1"));
    }

    /**
     * unique() gives the one settings row of the module, which callers change and then save back
     * with update.
     */
    private static LnsSettings settings(String moduleId) {
        return Application.getInstance().getCurrentSession().getLnsSettingsDao().queryBuilder()
                .where(LnsSettingsDao.Properties.IdModule.eq(moduleId)).unique();
    }

    /** The drawable resource a row's status light shows. */
    private static int light(Activity activity, String name) {
        // Climbs from the view showing the name through its parents until one contains the light
        // image, which is taken as the row.
        View row = Ui.find(activity.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.imageView_item_lightStatus) == null) {
            row = (View) row.getParent();
        }
        // The shadow of the bitmap records the resource id it was decoded from, which is what gets
        // compared with the traffic light drawables.
        ImageView light = (ImageView) row.findViewById(R.id.imageView_item_lightStatus);
        assertEquals(View.VISIBLE, light.getVisibility());
        // the image loader sets the light's picture in the background: none yet is 0
        return light.getDrawable() == null ? 0 : shadowOf(((BitmapDrawable) light.getDrawable()).getBitmap()).getCreatedFromResId();
    }
}
