/*
 * Maps MapHDMobilModule entities to the six-column MAP_HDMOBIL_MODULE table with greenDAO's
 * AbstractDao, keyed by a String ID the caller supplies. bindValues writes each field at an index
 * one above its Properties ordinal. Both read paths share a single column mapping, because the
 * creating readEntity builds an empty entity and hands it to the filling overload. The isEnabled
 * flag is stored as 1 or 0 and read back as true for any non-zero value.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.MapHDMobilModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MAP_HDMOBIL_MODULE".
 */
public class MapHDMobilModuleDao extends AbstractDao<MapHDMobilModule, String> {

    public static final String TABLENAME = "MAP_HDMOBIL_MODULE";

    /**
     * Properties of entity MapHDMobilModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The String key in column ID; SQLite never assigns it, so it must be set before insert.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Display = new Property(1, String.class, "display", false, "DISPLAY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * A Boolean kept in an INTEGER column; the 1/0 conversion is done in bindValues and
         * readEntity.
         */
        public final static Property IsEnabled = new Property(3, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
    }

    public MapHDMobilModuleDao(DaoConfig config) {
        super(config);
    }

    public MapHDMobilModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so an existing
        // table is left untouched instead of causing an error.
        db.execSQL("CREATE TABLE " + constraint + "'MAP_HDMOBIL_MODULE' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'DISPLAY' TEXT," + // 1: display
                "'NAME' TEXT," + // 2: name
                "'IS_ENABLED' INTEGER," + // 3: isEnabled
                "'TYPE' TEXT," + // 4: type
                "'URL' TEXT);"); // 5: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_HDMOBIL_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapHDMobilModule entity) {
        // Clearing first means every null field skipped below is written as NULL, not a value left
        // bound for the previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id stays unbound and NULL, which the NOT NULL primary key refuses on insert.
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
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            // true binds 1L and false binds 0L; null leaves IS_ENABLED as NULL.
            stmt.bindLong(4, isEnabled ? 1L: 0L);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column at offset, read as a String; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapHDMobilModule readEntity(Cursor cursor, int offset) {
        // Uses the no-argument constructor and delegates, so a change to the column mapping is
        // made once, in the overload below.
        MapHDMobilModule entity = new MapHDMobilModule();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapHDMobilModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDisplay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A stored 1 reads as true; any other non-zero value also does, 0 reads as false, and NULL
        // gives null.
        entity.setIsEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MapHDMobilModule entity, long rowId) {
        // The key is the entity's own id string, so the insert rowId is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MapHDMobilModule entity) {
        // Returns null for a null entity as well as for an entity whose id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update existing rows, matched by ID.
        return true;
    }

}
