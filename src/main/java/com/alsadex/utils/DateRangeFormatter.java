/*
 * Builds the text of a date range through the platform's range formatter, in a chosen time zone
 * and with or without hours. The setters return the same instance so they chain, and build returns
 * it unchanged; format can then be called any number of times.
 */
package com.alsadex.utils;

import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the period between two dates in the locale's short form, e.g. "12 - 14 juin 2017", or with style 2
 * with its hours, e.g. "12 juin 2017, 10:00 - 11:30". Set up with setTimeZone/setStyle, then build().
 */
public class DateRangeFormatter {

    private static final int STYLE_WITH_TIME = 2;

    /**
     * Read once, when the formatter is made; a later change of the device zone does not reach this
     * instance.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    /**
     * Zero by default, which gives dates only; only the value 2 changes the output.
     */
    private int style;

    public DateRangeFormatter setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public DateRangeFormatter timeZone(TimeZone timeZone) {
        return setTimeZone(timeZone);
    }

    public DateRangeFormatter setStyle(int style) {
        this.style = style;
        return this;
    }

    /**
     * The value is stored as the style, not as platform format flags.
     */
    public DateRangeFormatter setFlags(int flags) {
        return setStyle(flags);
    }

    public DateRangeFormatter build() {
        return this;
    }

    /**
     * A missing bound gives the other date alone; no date at all gives null.
     */
    public String format(Date start, Date end) {
        if (start == null && end == null) {
            return null;
        }
        long startMillis = (start != null ? start : end).getTime();
        long endMillis = (end != null ? end : start).getTime();
        int flags = android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR
                | android.text.format.DateUtils.FORMAT_ABBREV_MONTH;
        if (style == STYLE_WITH_TIME) {
            flags |= android.text.format.DateUtils.FORMAT_SHOW_TIME;
        }
        // A fresh Formatter per call keeps earlier results out of the returned text; the zone ID
        // makes the platform place both instants in this formatter's zone.
        return android.text.format.DateUtils.formatDateRange(BaseContextInitializer.getContext(),
                new Formatter(new StringBuilder(), Locale.getDefault()), startMillis, endMillis, flags,
                timeZone.getID()).toString();
    }
}
