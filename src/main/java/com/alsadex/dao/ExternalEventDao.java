/*
 * Maps ExternalEvent objects to rows of the EXTERNAL_EVENT SQLite table by filling in the hooks
 * that greenDAO's AbstractDao calls during inserts, updates and loads. On the write path,
 * bindValues binds each non-null field to a prepared statement by position. On the read path,
 * readEntity turns cursor columns back into fields: epoch-millisecond dates, 0/1 booleans, and a
 * language list packed into one text column. The column order in createTable, the Property
 * ordinals, the bind indexes and the cursor offsets must all agree, so a new column has to go in
 * the same place in all four.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alsadex.models.ExternalEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DAO for table "EXTERNAL_EVENT".
 */
public class ExternalEventDao extends AbstractDao<ExternalEvent, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal, so renaming the table
     * means changing it there as well.
     */
    public static final String TABLENAME = "EXTERNAL_EVENT";

    /**
     * Properties of entity ExternalEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column index relative to the row offset, and one less than
         * the bind index used in bindValues; for example, Name is ordinal 2, cursor column offset
         * + 2 and bind index 3. Id is the only primary-key property and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Splash = new Property(5, String.class, "splash", false, "SPLASH");
        /**
         * Start and End are Date properties, but bindValues writes them as INTEGER epoch
         * milliseconds, so the stored column holds a number, not formatted text.
         */
        public final static Property Start = new Property(6, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(7, java.util.Date.class, "end", false, "END");
        public final static Property Timezone = new Property(8, String.class, "timezone", false, "TIMEZONE");
        /**
         * Langs is declared with String type because the entity's List<String> is kept as one
         * joined string; a QueryBuilder condition on this property matches that joined text, not
         * individual list elements.
         */
        public final static Property Langs = new Property(9, String.class, "langs", false, "LANGS");
        public final static Property Plang = new Property(10, String.class, "plang", false, "PLANG");
        public final static Property ApiVersion = new Property(11, String.class, "apiVersion", false, "API_VERSION");
        public final static Property Place = new Property(12, String.class, "place", false, "PLACE");
        /**
         * AuthRequired here and ManuallyAdded below are stored as INTEGER 1 or 0, and NULL when
         * the entity field is null.
         */
        public final static Property AuthRequired = new Property(13, Boolean.class, "authRequired", false, "AUTH_REQUIRED");
        public final static Property AuthLoginHint = new Property(14, String.class, "authLoginHint", false, "AUTH_LOGIN_HINT");
        public final static Property AuthPasswordHint = new Property(15, String.class, "authPasswordHint", false, "AUTH_PASSWORD_HINT");
        public final static Property ManuallyAdded = new Property(16, Boolean.class, "manuallyAdded", false, "MANUALLY_ADDED");
        public final static Property ModuleId = new Property(17, String.class, "moduleId", false, "MODULE_ID");
    }

    /**
     * A one-character separator placed between language codes when the list is packed into the
     * LANGS column. An element that itself contains this character would be split into two on
     * read.
     */
    private static final String LIST_SEPARATOR = "\u001d";

    public ExternalEventDao(DaoConfig config) {
        super(config);
    }

    public ExternalEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the cursor positions that readEntity reads by offset, so
        // reordering columns without changing the readers would load values into the wrong fields.
        db.execSQL("CREATE TABLE " + constraint + "'EXTERNAL_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_ID' INTEGER," + // 1: eventId
                "'NAME' TEXT," + // 2: name
                "'TYPE' TEXT," + // 3: type
                "'ICON' TEXT," + // 4: icon
                "'SPLASH' TEXT," + // 5: splash
                "'START' INTEGER," + // 6: start
                "'END' INTEGER," + // 7: end
                "'TIMEZONE' TEXT," + // 8: timezone
                "'LANGS' TEXT," + // 9: langs
                "'PLANG' TEXT," + // 10: plang
                "'API_VERSION' TEXT," + // 11: apiVersion
                "'PLACE' TEXT," + // 12: place
                "'AUTH_REQUIRED' INTEGER," + // 13: authRequired
                "'AUTH_LOGIN_HINT' TEXT," + // 14: authLoginHint
                "'AUTH_PASSWORD_HINT' TEXT," + // 15: authPasswordHint
                "'MANUALLY_ADDED' INTEGER," + // 16: manuallyAdded
                "'MODULE_ID' TEXT);"); // 17: moduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXTERNAL_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExternalEvent entity) {
        // Clearing first makes every field skipped below bind as NULL, rather than keep a value
        // bound earlier on the same statement for another entity.
        stmt.clearBindings();
 
        // A null id leaves _id unbound, so the INTEGER PRIMARY KEY column gets a new rowid from
        // SQLite; updateKeyAfterInsert then copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String splash = entity.getSplash();
        if (splash != null) {
            stmt.bindString(6, splash);
        }
 
        // Dates are reduced to milliseconds since the epoch, so a Date and its time zone view are
        // not kept; readEntity rebuilds a Date from the same number.
        java.util.Date start = entity.getStart();
        if (start != null) {
            stmt.bindLong(7, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(8, end.getTime());
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(9, timezone);
        }
 
        // Example: ["en", "de"] is stored as "en", the separator, then "de". An empty list is
        // stored as an empty string, and that reads back as an empty list. A null list leaves the
        // column NULL, which reads back as null.
        List<String> langs = entity.getLangs();
        if (langs != null) {
            stmt.bindString(10, TextUtils.join(LIST_SEPARATOR, langs));
        }
 
        String plang = entity.getPlang();
        if (plang != null) {
            stmt.bindString(11, plang);
        }
 
        String apiVersion = entity.getApiVersion();
        if (apiVersion != null) {
            stmt.bindString(12, apiVersion);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(13, place);
        }
 
        // true is bound as 1 and false as 0; readEntity treats any nonzero value as true.
        Boolean authRequired = entity.getAuthRequired();
        if (authRequired != null) {
            stmt.bindLong(14, authRequired ? 1L: 0L);
        }
 
        String authLoginHint = entity.getAuthLoginHint();
        if (authLoginHint != null) {
            stmt.bindString(15, authLoginHint);
        }
 
        String authPasswordHint = entity.getAuthPasswordHint();
        if (authPasswordHint != null) {
            stmt.bindString(16, authPasswordHint);
        }
 
        Boolean manuallyAdded = entity.getManuallyAdded();
        if (manuallyAdded != null) {
            stmt.bindLong(17, manuallyAdded ? 1L: 0L);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(18, moduleId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this read the key from a row where this entity's columns do not start at
        // index 0, such as a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExternalEvent readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; each column reads as null when NULL. The
        // langs column is split on LIST_SEPARATOR and copied into a new ArrayList, so the entity
        // gets a list it can grow, not the fixed-size view Arrays.asList returns.
        ExternalEvent entity = new ExternalEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // splash
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // start
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // end
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // timezone
            cursor.isNull(offset + 9) ? null : new ArrayList<String>(Arrays.asList(TextUtils.split(cursor.getString(offset + 9), LIST_SEPARATOR))), // langs
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // plang
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // apiVersion
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // place
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // authRequired
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // authLoginHint
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // authPasswordHint
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // manuallyAdded
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // moduleId
        );
        // Each call builds a new entity; the overload below fills an existing one instead.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExternalEvent entity, int offset) {
        // Overwrites every field of an existing entity from the row, including setting fields to
        // null for NULL columns, so nothing from the entity's previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSplash(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStart(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setEnd(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setTimezone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // As in the constructor path, an empty stored string gives an empty list.
        entity.setLangs(cursor.isNull(offset + 9) ? null : new ArrayList<String>(Arrays.asList(TextUtils.split(cursor.getString(offset + 9), LIST_SEPARATOR))));
        entity.setPlang(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setApiVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPlace(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAuthRequired(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setAuthLoginHint(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAuthPasswordHint(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setManuallyAdded(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setModuleId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExternalEvent entity, long rowId) {
        // rowId is the rowid SQLite assigned to the inserted row, which is the _id value for this
        // INTEGER PRIMARY KEY table.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ExternalEvent entity) {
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
        // true tells AbstractDao it may change entities in place, as updateKeyAfterInsert and the
        // three-argument readEntity do.
        return true;
    }

}
