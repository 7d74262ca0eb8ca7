/*
 * Checks how DailyCalendarLayout classifies a tab's date against its now field, which the test
 * sets directly instead of reading the clock.
 */
package com.alsadex.common.ui.views.calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DailyCalendarLayoutTest {

    /** An agenda day is ahead, today or past by its whole date: a day of next June is ahead in December. */
    @Test
    public void dayStateComparesWholeDates() {
        DailyCalendarLayout day = new DailyCalendarLayout(RuntimeEnvironment.getApplication());
        // now carries a morning time, while the tab dates are at midnight, so the NOW case shows
        // that the time of day is ignored.
        day.now = new GregorianCalendar(2026, Calendar.DECEMBER, 15, 9, 0);
        day.setCurrentTabDate(new GregorianCalendar(2027, Calendar.JUNE, 8));
        assertEquals(DayState.BEFORE, day.dayState);
        day.setCurrentTabDate(new GregorianCalendar(2026, Calendar.DECEMBER, 15));
        assertEquals(DayState.NOW, day.dayState);
        day.setCurrentTabDate(new GregorianCalendar(2026, Calendar.NOVEMBER, 20));
        // A day earlier in the same year comes out AFTER, meaning already past.
        assertEquals(DayState.AFTER, day.dayState);
    }
}
