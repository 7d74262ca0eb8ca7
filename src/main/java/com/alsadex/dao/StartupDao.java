/*
 * Maps Startup entities to the STARTUP table, keyed by a Long _id that SQLite can assign. Writes
 * go through bindValues in column order, and reads go through readEntity at a cursor offset. After
 * an insert, updateKeyAfterInsert copies the generated row id back into the entity, so later
 * updates and deletes find the same row.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Startup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STARTUP".
 */
public class StartupDao extends AbstractDao<Startup, Long> {

    public static final String TABLENAME = "STARTUP";

    /**
     * Properties of entity Startup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id rather than ID, and its ordinal 0 is the cursor offset that
         * readKey and readEntity use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Module = new Property(1, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(2, String.class, "moduleId", false, "MODULE_ID");
    }

    public StartupDao(DaoConfig config) {
        super(config);
    }

    public StartupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias for the SQLite rowid, so an insert with no id
        // bound receives the next row id.
        db.execSQL("CREATE TABLE " + constraint + "'STARTUP' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MODULE' TEXT," + // 1: module
                "'MODULE_ID' TEXT);"); // 2: moduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STARTUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Startup entity) {
        // Clearing old bindings keeps a reused statement from carrying the previous entity's
        // module or moduleId into this one when those fields are null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, which is what lets SQLite choose the key on insert.
            stmt.bindLong(1, id);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(2, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(3, moduleId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Startup readEntity(Cursor cursor, int offset) {
        Startup entity = new Startup();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Startup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModuleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Startup entity, long rowId) {
        // Writing rowId into the entity is what makes a fresh insert usable by key afterwards; for
        // example, an entity inserted as row 7 then returns 7 from getId().
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Startup entity) {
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

}
