/*
 * Works out calendar days and formats dates for display. Day comparisons strip the time of day in
 * a given zone, while toCalendar and getDaysBetween read the zone from the application's event
 * settings. The text methods use the device locale, and formatDateRange hands its work to
 * DateRangeFormatter.
 */
package com.alsadex.utils;

import android.text.format.DateFormat;

import com.alsadex.Application;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Day arithmetic and date texts. Days are those of the given time zone, or of the event's time zone where none is
 * given.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static Calendar toCalendar(Date date) {
        // The calendar reads its fields in the event's zone, not the device's.
        Calendar calendar = Calendar.getInstance(Application.getInstance().getEventTimeZone());
        calendar.setTime(date);
        return calendar;
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        // Each calendar is read in its own zone, so two calendars in different zones can name
        // different days for one instant.
        return a.get(Calendar.ERA) == b.get(Calendar.ERA)
                && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Negative, zero or positive as the day of a is before, the same as or after the day of b in the time zone.
     */
    public static int compareDays(Date a, Date b, TimeZone timeZone) {
        Calendar dayA = startOfDay(a, timeZone);
        Calendar dayB = startOfDay(b, timeZone);
        // Both calendars sit at midnight, so compareTo on their instants orders days only: 23:00
        // and 01:00 of the next day give a negative result.
        return dayA.compareTo(dayB);
    }

    /**
     * Noon of each day from the day of start to the day of end (that day included when inclusive), in the
     * event's time zone; noon keeps the day when callers shift it by a whole-hour offset or format it in another zone.
     *
     * @throws IllegalArgumentException when a date is missing or end is before start
     */
    public static List<Date> getDaysBetween(Date start, Date end, boolean inclusive) {
        // The check is on the instants, before either is moved to its day.
        if (start == null || end == null || end.before(start)) {
            throw new IllegalArgumentException("Invalid day range: " + start + " - " + end);
        }
        TimeZone timeZone = Application.getInstance().getEventTimeZone();
        Calendar day = startOfDay(start, timeZone);
        Calendar last = startOfDay(end, timeZone);
        // Example: start 12 June 09:00 and end 14 June 08:00 give noon of 12, 13 and 14 June when
        // inclusive, or of 12 and 13 otherwise; start and end on one day give one day or none.
        day.set(Calendar.HOUR_OF_DAY, 12);
        last.set(Calendar.HOUR_OF_DAY, 12);
        List<Date> days = new ArrayList<Date>();
        while (day.before(last) || (inclusive && day.equals(last))) {
            days.add(day.getTime());
            // Adding a calendar day keeps the wall-clock noon across daylight-saving changes,
            // where adding 24 hours would not.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * True when the two periods share some time; a period touching the other's bound only does not overlap.
     */
    public static boolean overlaps(Date start1, Date end1, Date start2, Date end2) {
        // Example: 10:00-11:00 and 11:00-12:00 do not overlap, since 11:00 is not before 11:00.
        return start1.before(end2) && start2.before(end1);
    }

    /**
     * The date in the locale's medium form, e.g. "12 juin 2017".
     */
    public static String formatDate(Date date, TimeZone timeZone) {
        java.text.DateFormat format = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * A day tab title, e.g. "lun. 12 juin".
     */
    public static String formatDayTitle(Date date, TimeZone timeZone) {
        // The best pattern puts weekday, day and abbreviated month in the locale's own order.
        SimpleDateFormat format = new SimpleDateFormat(
                DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEdMMM"), Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * The hours of a period, e.g. "10:00 - 11:30".
     */
    public static String formatHourRange(Date start, Date end, TimeZone timeZone) {
        // The platform time format follows the user's 12- or 24-hour setting.
        java.text.DateFormat format = DateFormat.getTimeFormat(BaseContextInitializer.getContext());
        format.setTimeZone(timeZone);
        return format.format(start) + " - " + format.format(end);
    }

    /**
     * The days of a period, e.g. "12 - 14 juin 2017".
     */
    public static String formatDateRange(Date start, Date end, TimeZone timeZone) {
        // The formatter's default style gives days without hours.
        return new DateRangeFormatter().setTimeZone(timeZone).build().format(start, end);
    }

    private static Calendar startOfDay(Date date, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
