/*
 * Maps MapModule objects to the three-column MAP_MODULE table for greenDAO's AbstractDao, keyed by
 * a String id. The isEnabled Boolean is stored as an INTEGER 1 or 0, and a null value is stored as
 * NULL. Writing goes through bindValues and reading goes through readEntity, and both use the
 * column order fixed by Properties and createTable.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.MapModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MAP_MODULE".
 */
public class MapModuleDao extends AbstractDao<MapModule, String> {

    public static final String TABLENAME = "MAP_MODULE";

    /**
     * Properties of entity MapModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * The Boolean field has no BOOLEAN column type behind it. createTable declares IS_ENABLED
         * as INTEGER, and the conversion happens in bindValues and readEntity.
         */
        public final static Property IsEnabled = new Property(2, Boolean.class, "isEnabled", false, "IS_ENABLED");
    }

    public MapModuleDao(DaoConfig config) {
        super(config);
    }

    public MapModuleDao(DaoConfig config, DaoSession daoSession) {
        // No session is stored and attachEntity is not overridden, so entities are attached
        // without being given a DaoSession.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MAP_MODULE' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'IS_ENABLED' INTEGER);"); // 2: isEnabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapModule entity) {
        // Cleared first because null fields are not bound. Without this, a value from an earlier
        // bind on the same statement could be written in their place.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            // true binds 1 and false binds 0. A null Boolean is left unbound, so the column stays
            // NULL.
            stmt.bindLong(3, isEnabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapModule readEntity(Cursor cursor, int offset) {
        MapModule entity = new MapModule();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero value reads as true, so a stored 2 also gives true. Checking isNull first
        // keeps all three states (null, true, false) through a write-then-read round trip.
        entity.setIsEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MapModule entity, long rowId) {
        // Returns the id the caller set, because SQLite's rowId is not this table's key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MapModule entity) {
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
