/*
 * Persists LnsModule objects in the LNS_MODULE SQLite table under a text id and rebuilds them from
 * cursors. The Properties ordinals, the createTable column order, the bind positions and the
 * cursor offsets all follow one layout. Before each write, bindValues calls the entity's
 * onBeforeSave, so the stored row reflects the entity after that call. The flags isEnabled and
 * isSubModule are kept as 0/1 integers, and every entity the base class attaches gets the
 * DaoSession given to the constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LNS_MODULE".
 */
public class LnsModuleDao extends AbstractDao<LnsModule, String> {

    /**
     * Must match the literal table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LNS_MODULE";

    /**
     * Properties of entity LnsModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key, and each property binds at ordinal + 1, so IsSubModule (7) binds
         * at 8.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Display = new Property(1, String.class, "display", false, "DISPLAY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property IdSettings = new Property(4, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property IdStructure = new Property(5, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property IsEnabled = new Property(6, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property IsSubModule = new Property(7, Boolean.class, "isSubModule", false, "IS_SUB_MODULE");
    }

    /**
     * Remains null if the one-argument constructor was used, and attachEntity then passes null on.
     */
    private DaoSession daoSession;

    public LnsModuleDao(DaoConfig config) {
        super(config);
    }

    public LnsModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True gives CREATE TABLE IF NOT EXISTS 'LNS_MODULE' (...), which does nothing when the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'DISPLAY' TEXT," + // 1: display
                "'NAME' TEXT," + // 2: name
                "'TYPE' TEXT," + // 3: type
                "'ID_SETTINGS' INTEGER," + // 4: idSettings
                "'ID_STRUCTURE' TEXT," + // 5: idStructure
                "'IS_ENABLED' INTEGER," + // 6: isEnabled
                "'IS_SUB_MODULE' INTEGER);"); // 7: isSubModule
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsModule entity) {
        // Clearing resets all positions to NULL, so fields skipped below for being null are not
        // left holding the previous row's values.
        stmt.clearBindings();
        // Runs before any getter below, so whatever it changes on the entity is what gets bound.
        // If it were moved after the bindings, the row would miss those changes.
        entity.onBeforeSave();
 
        // A null id leaves the NOT NULL text key unbound, and the insert fails.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(2, display);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(5, idSettings);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(6, idStructure);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            // true binds 1 and false binds 0; null binds nothing and stays NULL.
            stmt.bindLong(7, isEnabled ? 1L: 0L);
        }
 
        Boolean isSubModule = entity.getIsSubModule();
        if (isSubModule != null) {
            stmt.bindLong(8, isSubModule ? 1L: 0L);
        }
    }

    /**
     * Called by the base class when it attaches an entity. The session passed on is the one from
     * the two-argument constructor, or null.
     */
    @Override
    protected void attachEntity(LnsModule entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsModule readEntity(Cursor cursor, int offset) {
        // Column i is read at offset + i. The flags read true for any nonzero value and null for
        // NULL.
        LnsModule entity = new LnsModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // display
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // idSettings
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // idStructure
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isEnabled
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isSubModule
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsModule entity, int offset) {
        // Overwrites every field of an existing instance, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDisplay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdSettings(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIdStructure(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsEnabled(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsSubModule(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsModule entity, long rowId) {
        // The text id the caller set is the key, so the SQLite rowId is ignored.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LnsModule entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class treat entities as modifiable, which the setter-based
        // readEntity overload needs.
        return true;
    }

}
