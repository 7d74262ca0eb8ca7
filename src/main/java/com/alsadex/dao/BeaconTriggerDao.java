/*
 * Persists BeaconTrigger entities in the BEACON_TRIGGER table, keyed by a caller-supplied text ID,
 * and loads the triggers that belong to one module. Each column has a fixed position, and four
 * things must agree on it: the Properties ordinals, the CREATE TABLE order, the cursor offsets in
 * both readEntity methods, and the bind indices (ordinal plus one) in bindValues. Adding or
 * reordering a column therefore means changing all four together. The actions list is flattened
 * into a single TEXT column with LIST_SEPARATOR and split back apart on read.
 * _queryBeaconModule_BeaconTriggerList caches one compiled query for the module relationship and
 * rebinds its parameter on every later call.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alsadex.models.BeaconTrigger;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DAO for table "BEACON_TRIGGER".
 */
public class BeaconTriggerDao extends AbstractDao<BeaconTrigger, String> {

    public static final String TABLENAME = "BEACON_TRIGGER";

    /**
     * Properties of entity BeaconTrigger.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column. Every ordinal here is both the cursor offset and, plus one,
         * the bind index.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Major = new Property(1, String.class, "major", false, "MAJOR");
        public final static Property Minor = new Property(2, String.class, "minor", false, "MINOR");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property CustomUrl = new Property(4, String.class, "customUrl", false, "CUSTOM_URL");
        public final static Property Actions = new Property(5, String.class, "actions", false, "ACTIONS");
        public final static Property EventId = new Property(6, Long.class, "eventId", false, "EVENT_ID");
        public final static Property CurrentCount = new Property(7, Integer.class, "currentCount", false, "CURRENT_COUNT");
        public final static Property ModuleId = new Property(8, Long.class, "moduleId", false, "MODULE_ID");
        public final static Property TriggerAction = new Property(9, String.class, "triggerAction", false, "TRIGGER_ACTION");
        public final static Property TriggerCount = new Property(10, String.class, "triggerCount", false, "TRIGGER_COUNT");
        public final static Property LastTriggerTimestamp = new Property(11, Long.class, "lastTriggerTimestamp", false, "LAST_TRIGGER_TIMESTAMP");
    }

    /**
     * Used both to join and to split the actions list, so an action string that itself contains
     * this character comes back as several entries.
     */
    private static final String LIST_SEPARATOR = "\u001d";

    private DaoSession daoSession;

    /**
     * Built lazily on the first relationship lookup and reused afterwards; access to it goes
     * through the synchronized lookup method.
     */
    private Query<BeaconTrigger> beaconModule_BeaconTriggerListQuery;

    public BeaconTriggerDao(DaoConfig config) {
        super(config);
    }

    public BeaconTriggerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so SQLite does not generate it as it would an integer
        // key, and inserting an entity with a null id violates the NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "'BEACON_TRIGGER' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'MAJOR' TEXT," + // 1: major
                "'MINOR' TEXT," + // 2: minor
                "'NAME' TEXT," + // 3: name
                "'CUSTOM_URL' TEXT," + // 4: customUrl
                "'ACTIONS' TEXT," + // 5: actions
                "'EVENT_ID' INTEGER," + // 6: eventId
                "'CURRENT_COUNT' INTEGER," + // 7: currentCount
                "'MODULE_ID' INTEGER," + // 8: moduleId
                "'TRIGGER_ACTION' TEXT," + // 9: triggerAction
                "'TRIGGER_COUNT' TEXT," + // 10: triggerCount
                "'LAST_TRIGGER_TIMESTAMP' INTEGER);"); // 11: lastTriggerTimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BEACON_TRIGGER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BeaconTrigger entity) {
        // Clearing first matters because the compiled statement is reused across entities. Without
        // it, a null field would keep the previous entity's value instead of being written as
        // NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String major = entity.getMajor();
        if (major != null) {
            stmt.bindString(2, major);
        }
 
        String minor = entity.getMinor();
        if (minor != null) {
            stmt.bindString(3, minor);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String customUrl = entity.getCustomUrl();
        if (customUrl != null) {
            stmt.bindString(5, customUrl);
        }
 
        List<String> actions = entity.getActions();
        if (actions != null) {
            // For example, actions ["open", "notify"] are stored as "open", the separator, then
            // "notify". An empty list is stored as an empty string rather than NULL.
            stmt.bindString(6, TextUtils.join(LIST_SEPARATOR, actions));
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(7, eventId);
        }
 
        Integer currentCount = entity.getCurrentCount();
        if (currentCount != null) {
            // The Integer is widened to long for binding and read back with getInt in readEntity.
            stmt.bindLong(8, currentCount);
        }
 
        Long moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(9, moduleId);
        }
 
        String triggerAction = entity.getTriggerAction();
        if (triggerAction != null) {
            stmt.bindString(10, triggerAction);
        }
 
        String triggerCount = entity.getTriggerCount();
        if (triggerCount != null) {
            stmt.bindString(11, triggerCount);
        }
 
        Long lastTriggerTimestamp = entity.getLastTriggerTimestamp();
        if (lastTriggerTimestamp != null) {
            stmt.bindLong(12, lastTriggerTimestamp);
        }
    }

    @Override
    protected void attachEntity(BeaconTrigger entity) {
        super.attachEntity(entity);
        // Runs after the base class attaches the entity and gives it this DAO's session, which is
        // null under the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column at offset, so a key can be taken from a row without building
        // the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BeaconTrigger readEntity(Cursor cursor, int offset) {
        BeaconTrigger entity = new BeaconTrigger( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // major
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // minor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customUrl
            cursor.isNull(offset + 5) ? null : new ArrayList<String>(Arrays.asList(TextUtils.split(cursor.getString(offset + 5), LIST_SEPARATOR))), // actions
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // eventId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // currentCount
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // moduleId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // triggerAction
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // triggerCount
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // lastTriggerTimestamp
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BeaconTrigger entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMajor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMinor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Uses the same split-and-copy as the constructor path. A NULL column gives a null list,
        // which is distinct from an empty one.
        entity.setActions(cursor.isNull(offset + 5) ? null : new ArrayList<String>(Arrays.asList(TextUtils.split(cursor.getString(offset + 5), LIST_SEPARATOR))));
        entity.setEventId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCurrentCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setModuleId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setTriggerAction(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTriggerCount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastTriggerTimestamp(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BeaconTrigger entity, long rowId) {
        // The key is the caller's text ID, so the SQLite rowId passed in is ignored and the entity
        // is left unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(BeaconTrigger entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "beaconTriggerList" to-many relationship of BeaconModule. */
    public synchronized List<BeaconTrigger> _queryBeaconModule_BeaconTriggerList(Long moduleId) {
        // The first call compiles a query with moduleId as its only parameter. Later calls reuse
        // that query and replace parameter 0, so the WHERE clause is built only once per DAO.
        if (beaconModule_BeaconTriggerListQuery == null) {
            QueryBuilder<BeaconTrigger> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ModuleId.eq(moduleId));
            beaconModule_BeaconTriggerListQuery = queryBuilder.build();
        } else {
            beaconModule_BeaconTriggerListQuery.setParameter(0, moduleId);
        }
        // Runs the query and returns every trigger whose MODULE_ID equals moduleId.
        return beaconModule_BeaconTriggerListQuery.list();
    }

}
