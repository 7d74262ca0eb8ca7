package com.alsadex.modules.lns.list;

import android.app.Activity;

import com.alsadex.Launcher;
import com.alsadex.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LnsListTest {

    @After
    public void close() {
        Ui.close();
    }

    /** Job 14: home button "Exhibitors" lists the categories; a category lists its entities under A-Z sections. */
    @Test
    public void categoryListsItsEntitiesInSections() {
        Ui.forgetEarlierTests();
        Activity home = Launcher.start();
        Ui.click(home, "Exhibitors");
        assertTrue(Ui.texts(home).contains("Technology"));
        Ui.click(home, "Technology");
        Launcher.follow(home, 20);
        assertEquals(Arrays.asList("A", "Acme Robotics Booth A1", "C", "Cloud Nine Hosting Booth B1"),
                Ui.texts(home).subList(0, 4));
    }

    /** Job 14: a scheduler module lists its sessions in time order under time headers, in the event's time zone. */
    @Test
    public void schedulerListsSessionsUnderTimes() {
        Activity main = Ui.openModule("lns", "agenda");
        Ui.click(main, "Talks");
        Launcher.follow(main, 10);
        List<String> texts = Ui.texts(main);
        assertEquals("Jun 8, 2027, 9:30 AM", texts.get(0));
        assertTrue(texts.get(1).startsWith("Opening keynote\n"));
        assertEquals("2:00 PM", texts.get(2));
        assertTrue(texts.get(3).startsWith("Robots at work\n"));
    }
}
