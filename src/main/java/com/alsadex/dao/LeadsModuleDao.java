/*
 * Maps LeadsModule objects to the LEADS_MODULE table for greenDAO's AbstractDao. Unlike a row-id
 * table, the key is a caller-supplied String stored in a TEXT PRIMARY KEY NOT NULL column, so
 * SQLite never generates it. bindValues writes type, name, an isAvailable flag stored as 0 or 1,
 * and four Long values, and the two readEntity forms read them back in the same column order. When
 * built with a DaoSession, attachEntity passes that session to each attached entity. The
 * Properties ordinals, column list, bind indexes and cursor offsets share one order and must
 * change together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LEADS_MODULE".
 */
public class LeadsModuleDao extends AbstractDao<LeadsModule, String> {

    public static final String TABLENAME = "LEADS_MODULE";

    /**
     * Properties of entity LeadsModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a String in column "ID" at ordinal 0, not the "_id" row id used by tables
         * with Long keys.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IsAvailable = new Property(3, Boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property IdSettings = new Property(4, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property IdQRCode = new Property(5, Long.class, "idQRCode", false, "ID_QRCODE");
        public final static Property IdQualifier = new Property(6, Long.class, "idQualifier", false, "ID_QUALIFIER");
        public final static Property IdExport = new Property(7, Long.class, "idExport", false, "ID_EXPORT");
    }

    /**
     * Filled only by the two-argument constructor; after the one-argument constructor it stays
     * null and attachEntity gives entities a null session.
     */
    private DaoSession daoSession;

    public LeadsModuleDao(DaoConfig config) {
        super(config);
    }

    public LeadsModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on the key means an entity with a null id fails to insert with a constraint
        // error instead of getting a generated key.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'NAME' TEXT," + // 2: name
                "'IS_AVAILABLE' INTEGER," + // 3: isAvailable
                "'ID_SETTINGS' INTEGER," + // 4: idSettings
                "'ID_QRCODE' INTEGER," + // 5: idQRCode
                "'ID_QUALIFIER' INTEGER," + // 6: idQualifier
                "'ID_EXPORT' INTEGER);"); // 7: idExport
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsModule entity) {
        // Clearing resets every parameter to NULL, so each skipped null field is stored as NULL
        // rather than a value from an entity bound earlier.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id binds nothing, and the NOT NULL key column then rejects the insert.
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Boolean isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            // true is stored as 1 and false as 0; readEntity reads any nonzero value back as true.
            stmt.bindLong(4, isAvailable ? 1L: 0L);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(5, idSettings);
        }
 
        Long idQRCode = entity.getIdQRCode();
        if (idQRCode != null) {
            stmt.bindLong(6, idQRCode);
        }
 
        Long idQualifier = entity.getIdQualifier();
        if (idQualifier != null) {
            stmt.bindLong(7, idQualifier);
        }
 
        Long idExport = entity.getIdExport();
        if (idExport != null) {
            stmt.bindLong(8, idExport);
        }
    }

    /**
     * Runs when the framework attaches an entity to this DAO; after the superclass attachment the
     * entity receives this DAO's session.
     */
    @Override
    protected void attachEntity(LeadsModule entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The String key is read from offset + 0; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsModule readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 to offset + 7 in schema order; with offset 2, idSettings is
        // read from column 6. isAvailable is true for any nonzero stored value, so 0 gives false
        // and 1 gives true.
        LeadsModule entity = new LeadsModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isAvailable
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // idSettings
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // idQRCode
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // idQualifier
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // idExport
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsModule entity, int offset) {
        // Overwrites every field of the existing object, setting a field to null whenever its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsAvailable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIdSettings(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIdQRCode(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIdQualifier(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIdExport(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LeadsModule entity, long rowId) {
        // rowId is ignored because SQLite's internal row id is not this table's key; the key stays
        // the id string the caller set before inserting.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LeadsModule entity) {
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
        // Returning true allows update and refresh on these entities, matched by their String id.
        return true;
    }

}
