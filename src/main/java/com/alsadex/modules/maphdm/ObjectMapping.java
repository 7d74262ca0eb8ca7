/*
 * Converts between dates and epoch seconds and decides whether a map object is valid at a given
 * time. isActive lets through any object whose feature subtype is below 1000 and checks every
 * other one against a cached time range keyed by object id. The date helpers format and parse
 * yyyy-MM-dd'T'HH:mm:ss in a caller-given zone with a fixed US POSIX locale, so results do not
 * depend on the device locale. close releases the database handle and can be called more than
 * once.
 */
package com.alsadex.modules.maphdm;

import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class ObjectMapping {
    /**
     * The column list and the featuresubtype threshold of 1000 match the cut-off isActive uses.
     */
    private static final ValidityQuery validityQuery = new ValidityQuery(
            new String[]{"geo_id", "utc_epoch_from", "utc_epoch_to"},
            "featuresubtype >= ?",
            new String[]{"1000"});
    private HashMap<Long, MappingTimeRange> validityCache;

    private SQLiteDatabase database;

    public void close() {
        closeDatabase();
    }

    public static long nowEpochSeconds() {
        // Integer division drops the milliseconds, so times are truncated to whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    public static long toEpochSeconds(Date date) {
        return date.getTime() / 1000;
    }

    public static Date fromEpochSeconds(long seconds) {
        return new Date(seconds * 1000);
    }

    /**
     * The zone comes from the argument, not always UTC; an unknown id falls back to GMT, as
     * TimeZone.getTimeZone does.
     */
    public static DateFormat createUtcDateFormat(String tz) {
        final Locale locale = new Locale("en", "US", "POSIX");
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
        dateFormat.setTimeZone(TimeZone.getTimeZone(tz));
        return dateFormat;
    }

    public static long parseEpochSeconds(String date, String tz) throws ParseException {
        DateFormat dateFormat = createUtcDateFormat(tz);
        return toEpochSeconds(dateFormat.parse(date));
    }

    /**
     * MapVisibilityDelegate passes the object type and subtype here, so the 1000 test applies to
     * the subtype. An id with no cached range is inactive. With from 100 and to 200, time 150 is
     * active and 250 is not, and a bound of 0 is not checked.
     */
    public boolean isActive(long object_id, short subType, short featureSubType, long timeSeconds) {
        if (featureSubType < 1000) {
            return true;
        }

        MappingTimeRange range = validityCache.get(object_id);
        if (range == null) {
            return false;
        }
        if (range.from != 0 && range.from > timeSeconds) {
            return false;
        }
        if (range.to != 0 && range.to < timeSeconds) {
            return false;
        }
        return true;
    }

    private void closeDatabase() {
        // Clearing the field makes a repeated close do nothing.
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
