/*
 * Maps InfoEvent entities to the 37-column INFO_EVENT table for greenDAO and converts the types
 * SQLite lacks: Booleans are stored as 1 or 0, Dates as epoch milliseconds, Floats as REAL, and
 * the langs list as one TEXT value joined with LIST_SEPARATOR. Properties gives each field its
 * ordinal and column. createTable, bindValues (at ordinal plus one) and readEntity (at cursor
 * offset plus ordinal) must all follow that one order. The DAO keeps the DaoSession it was built
 * with and hands it to every entity it attaches. Entities are read by creating an empty InfoEvent
 * and filling it through the setters, so both read paths share one mapping.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alsadex.models.InfoEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DAO for table "INFO_EVENT".
 */
public class InfoEventDao extends AbstractDao<InfoEvent, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name literally instead of using the
     * constant.
     */
    public static final String TABLENAME = "INFO_EVENT";

    /**
     * Properties of entity InfoEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id", which readKey reads from offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Splash = new Property(4, String.class, "splash", false, "SPLASH");
        public final static Property Spimg = new Property(5, String.class, "spimg", false, "SPIMG");
        /**
         * Typed as String because the column holds the joined text; the entity works with a
         * List<String> that bindValues joins and readEntity splits.
         */
        public final static Property Langs = new Property(6, String.class, "langs", false, "LANGS");
        public final static Property SpimgName = new Property(7, String.class, "spimgName", false, "SPIMG_NAME");
        /**
         * Integer fields such as this one are bound with bindLong and read back with getInt.
         */
        public final static Property Sptime = new Property(8, Integer.class, "sptime", false, "SPTIME");
        public final static Property Splink = new Property(9, String.class, "splink", false, "SPLINK");
        /**
         * Boolean fields such as this one live in INTEGER columns holding 1 for true and 0 for
         * false.
         */
        public final static Property Spreload = new Property(10, Boolean.class, "spreload", false, "SPRELOAD");
        public final static Property Timezone = new Property(11, String.class, "timezone", false, "TIMEZONE");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        /**
         * Date fields such as Start and End live in INTEGER columns holding Date.getTime(), so a
         * Date whose getTime() is 1500 is stored as 1500.
         */
        public final static Property Start = new Property(13, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(14, java.util.Date.class, "end", false, "END");
        public final static Property Venue = new Property(15, String.class, "venue", false, "VENUE");
        public final static Property Distitle = new Property(16, String.class, "distitle", false, "DISTITLE");
        public final static Property Discontent = new Property(17, String.class, "discontent", false, "DISCONTENT");
        public final static Property Address = new Property(18, String.class, "address", false, "ADDRESS");
        public final static Property Country = new Property(19, String.class, "country", false, "COUNTRY");
        public final static Property State = new Property(20, String.class, "state", false, "STATE");
        public final static Property City = new Property(21, String.class, "city", false, "CITY");
        /**
         * Lat and Lgt are REAL columns: bindValues widens the float to double and readEntity
         * narrows it back with getFloat, so a stored float reads back as the same float.
         */
        public final static Property Lat = new Property(22, Float.class, "lat", false, "LAT");
        public final static Property Lgt = new Property(23, Float.class, "lgt", false, "LGT");
        public final static Property Flags = new Property(24, Integer.class, "flags", false, "FLAGS");
        public final static Property SplashSponsorOrder = new Property(25, String.class, "splashSponsorOrder", false, "SPLASH_SPONSOR_ORDER");
        public final static Property SplashSponsorReload = new Property(26, Boolean.class, "splashSponsorReload", false, "SPLASH_SPONSOR_RELOAD");
        public final static Property Visible = new Property(27, Boolean.class, "visible", false, "VISIBLE");
        public final static Property SponsorOrderType = new Property(28, String.class, "sponsorOrderType", false, "SPONSOR_ORDER_TYPE");
        public final static Property SponsorRandomOrder = new Property(29, String.class, "sponsorRandomOrder", false, "SPONSOR_RANDOM_ORDER");
        public final static Property IsPublic = new Property(30, Boolean.class, "isPublic", false, "IS_PUBLIC");
        public final static Property ParentId = new Property(31, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Password = new Property(32, String.class, "password", false, "PASSWORD");
        public final static Property AuthRequired = new Property(33, Boolean.class, "authRequired", false, "AUTH_REQUIRED");
        public final static Property AuthLoginHint = new Property(34, String.class, "authLoginHint", false, "AUTH_LOGIN_HINT");
        public final static Property AuthPasswordHint = new Property(35, String.class, "authPasswordHint", false, "AUTH_PASSWORD_HINT");
        public final static Property Plang = new Property(36, String.class, "plang", false, "PLANG");
    }

    /**
     * Joins the langs list into one column and splits it back, so no element may contain this
     * character, or it returns as two elements. An empty list joins to an empty string, which
     * splits back into an empty list, so empty and null lists stay distinct. A list holding only
     * an empty string also joins to an empty string and reads back as an empty list.
     */
    private static final String LIST_SEPARATOR = "\u001d";

    /**
     * Handed to each entity in attachEntity; it stays null when the one-argument constructor is
     * used, and entities then receive null.
     */
    private DaoSession daoSession;

    public InfoEventDao(DaoConfig config) {
        super(config);
    }

    public InfoEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept in this field so attachEntity can pass the session on to entities.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in the same order as the Properties ordinals. Quoting lets the SQL
        // keyword END be a column name, and ifNotExists turns a second call on an existing table
        // into a no-op.
        db.execSQL("CREATE TABLE " + constraint + "'INFO_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LANG' TEXT," + // 1: lang
                "'TYPE' TEXT," + // 2: type
                "'ICON' TEXT," + // 3: icon
                "'SPLASH' TEXT," + // 4: splash
                "'SPIMG' TEXT," + // 5: spimg
                "'LANGS' TEXT," + // 6: langs
                "'SPIMG_NAME' TEXT," + // 7: spimgName
                "'SPTIME' INTEGER," + // 8: sptime
                "'SPLINK' TEXT," + // 9: splink
                "'SPRELOAD' INTEGER," + // 10: spreload
                "'TIMEZONE' TEXT," + // 11: timezone
                "'NAME' TEXT," + // 12: name
                "'START' INTEGER," + // 13: start
                "'END' INTEGER," + // 14: end
                "'VENUE' TEXT," + // 15: venue
                "'DISTITLE' TEXT," + // 16: distitle
                "'DISCONTENT' TEXT," + // 17: discontent
                "'ADDRESS' TEXT," + // 18: address
                "'COUNTRY' TEXT," + // 19: country
                "'STATE' TEXT," + // 20: state
                "'CITY' TEXT," + // 21: city
                "'LAT' REAL," + // 22: lat
                "'LGT' REAL," + // 23: lgt
                "'FLAGS' INTEGER," + // 24: flags
                "'SPLASH_SPONSOR_ORDER' TEXT," + // 25: splashSponsorOrder
                "'SPLASH_SPONSOR_RELOAD' INTEGER," + // 26: splashSponsorReload
                "'VISIBLE' INTEGER," + // 27: visible
                "'SPONSOR_ORDER_TYPE' TEXT," + // 28: sponsorOrderType
                "'SPONSOR_RANDOM_ORDER' TEXT," + // 29: sponsorRandomOrder
                "'IS_PUBLIC' INTEGER," + // 30: isPublic
                "'PARENT_ID' INTEGER," + // 31: parentId
                "'PASSWORD' TEXT," + // 32: password
                "'AUTH_REQUIRED' INTEGER," + // 33: authRequired
                "'AUTH_LOGIN_HINT' TEXT," + // 34: authLoginHint
                "'AUTH_PASSWORD_HINT' TEXT," + // 35: authPasswordHint
                "'PLANG' TEXT);"); // 36: plang
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InfoEvent entity) {
        // The statement is reused across rows, so old bindings are cleared; each null field below
        // is then left unbound and stored as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the next rowid, which
        // updateKeyAfterInsert writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(2, lang);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String splash = entity.getSplash();
        if (splash != null) {
            stmt.bindString(5, splash);
        }
 
        String spimg = entity.getSpimg();
        if (spimg != null) {
            stmt.bindString(6, spimg);
        }
 
        List<String> langs = entity.getLangs();
        if (langs != null) {
            // A non-null list is stored as one TEXT value; for example ["en", "fr"] becomes "en",
            // the separator and "fr" in a single string. A null list leaves the column NULL.
            stmt.bindString(7, TextUtils.join(LIST_SEPARATOR, langs));
        }
 
        String spimgName = entity.getSpimgName();
        if (spimgName != null) {
            stmt.bindString(8, spimgName);
        }
 
        Integer sptime = entity.getSptime();
        if (sptime != null) {
            // The Integer widens to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(9, sptime);
        }
 
        String splink = entity.getSplink();
        if (splink != null) {
            stmt.bindString(10, splink);
        }
 
        Boolean spreload = entity.getSpreload();
        if (spreload != null) {
            // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
            stmt.bindLong(11, spreload ? 1L: 0L);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(12, timezone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            // Stored as milliseconds from getTime(); readEntity rebuilds the Date from that
            // number, so the instant comes back unchanged.
            stmt.bindLong(14, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(15, end.getTime());
        }
 
        String venue = entity.getVenue();
        if (venue != null) {
            stmt.bindString(16, venue);
        }
 
        String distitle = entity.getDistitle();
        if (distitle != null) {
            stmt.bindString(17, distitle);
        }
 
        String discontent = entity.getDiscontent();
        if (discontent != null) {
            stmt.bindString(18, discontent);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(19, address);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(20, country);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(21, state);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(22, city);
        }
 
        Float lat = entity.getLat();
        if (lat != null) {
            // bindDouble widens the float to double; the column is REAL.
            stmt.bindDouble(23, lat);
        }
 
        Float lgt = entity.getLgt();
        if (lgt != null) {
            stmt.bindDouble(24, lgt);
        }
 
        Integer flags = entity.getFlags();
        if (flags != null) {
            stmt.bindLong(25, flags);
        }
 
        String splashSponsorOrder = entity.getSplashSponsorOrder();
        if (splashSponsorOrder != null) {
            stmt.bindString(26, splashSponsorOrder);
        }
 
        Boolean splashSponsorReload = entity.getSplashSponsorReload();
        if (splashSponsorReload != null) {
            // Same 1/0 encoding as spreload.
            stmt.bindLong(27, splashSponsorReload ? 1L: 0L);
        }
 
        Boolean visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(28, visible ? 1L: 0L);
        }
 
        String sponsorOrderType = entity.getSponsorOrderType();
        if (sponsorOrderType != null) {
            stmt.bindString(29, sponsorOrderType);
        }
 
        String sponsorRandomOrder = entity.getSponsorRandomOrder();
        if (sponsorRandomOrder != null) {
            stmt.bindString(30, sponsorRandomOrder);
        }
 
        Boolean isPublic = entity.getIsPublic();
        if (isPublic != null) {
            stmt.bindLong(31, isPublic ? 1L: 0L);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            // parentId is a plain INTEGER; createTable declares no foreign key, so nothing here
            // checks that it names an existing row.
            stmt.bindLong(32, parentId);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(33, password);
        }
 
        Boolean authRequired = entity.getAuthRequired();
        if (authRequired != null) {
            stmt.bindLong(34, authRequired ? 1L: 0L);
        }
 
        String authLoginHint = entity.getAuthLoginHint();
        if (authLoginHint != null) {
            stmt.bindString(35, authLoginHint);
        }
 
        String authPasswordHint = entity.getAuthPasswordHint();
        if (authPasswordHint != null) {
            stmt.bindString(36, authPasswordHint);
        }
 
        String plang = entity.getPlang();
        if (plang != null) {
            // Parameter 37 is the last one, matching ordinal 36 and the final column PLANG; the
            // parameter count must equal the number of columns.
            stmt.bindString(37, plang);
        }
    }

    /**
     * The framework calls this when it attaches an inserted or loaded entity. The superclass step
     * runs first, and then the entity receives daoSession through __setDaoSession.
     */
    @Override
    protected void attachEntity(InfoEvent entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; a NULL key returns null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InfoEvent readEntity(Cursor cursor, int offset) {
        // Starts from an empty InfoEvent and delegates to the three-argument readEntity, so the
        // column mapping exists in only one place.
        InfoEvent entity = new InfoEvent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InfoEvent entity, int offset) {
        // Every field is set, including those whose columns are NULL, so a refreshed entity keeps
        // no stale values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLang(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSplash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpimg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The split array is copied into a new ArrayList because Arrays.asList alone returns a
        // fixed-size list; the copy lets callers add and remove languages.
        entity.setLangs(cursor.isNull(offset + 6) ? null : new ArrayList<String>(Arrays.asList(TextUtils.split(cursor.getString(offset + 6), LIST_SEPARATOR))));
        entity.setSpimgName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getInt reverses the bindLong widening used for sptime.
        entity.setSptime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSplink(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any nonzero stored value reads back as true and 0 as false; NULL stays null.
        entity.setSpreload(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setTimezone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Rebuilds the Date from the stored milliseconds written by bindValues.
        entity.setStart(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setEnd(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setVenue(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDistitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDiscontent(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAddress(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCountry(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setState(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCity(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Narrows the REAL column back to a float.
        entity.setLat(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setLgt(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setFlags(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setSplashSponsorOrder(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSplashSponsorReload(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setVisible(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setSponsorOrderType(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSponsorRandomOrder(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setIsPublic(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        // NULL stays null here instead of becoming 0, so a missing parent can be told apart from
        // id 0.
        entity.setParentId(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setPassword(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setAuthRequired(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
        entity.setAuthLoginHint(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setAuthPasswordHint(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        // offset + 36 is the last column; the offsets must follow the Properties ordinals exactly.
        entity.setPlang(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InfoEvent entity, long rowId) {
        // Copies the SQLite rowid into the entity so it can later be updated or deleted by key;
        // the same value is returned as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(InfoEvent entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the framework update existing rows and refresh entities through readEntity.
        return true;
    }

}
