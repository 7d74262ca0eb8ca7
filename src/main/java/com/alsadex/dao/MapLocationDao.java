/*
 * Maps MapLocation objects to rows of the MAP_LOCATION SQLite table so that greenDAO's AbstractDao
 * can insert, load and update them by their String id. Three things must agree on column order:
 * the ordinals in Properties, the column list in createTable, and the positions used by bindValues
 * (ordinal plus one) and readEntity (cursor offset plus ordinal). If the DAO is built with a
 * DaoSession, it keeps that session and gives it to every entity it attaches. createTable must run
 * before any read or write on the table.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MapLocation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MAP_LOCATION".
 */
public class MapLocationDao extends AbstractDao<MapLocation, String> {

    public static final String TABLENAME = "MAP_LOCATION";

    /**
     * Properties of entity MapLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal and must match the column's position in
         * createTable. The true flag marks ID as the primary key that loads and updates use.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TargetType = new Property(1, String.class, "targetType", false, "TARGET_TYPE");
        public final static Property TargetId = new Property(2, String.class, "targetId", false, "TARGET_ID");
        public final static Property BoothId = new Property(3, String.class, "boothId", false, "BOOTH_ID");
        public final static Property MapId = new Property(4, String.class, "mapId", false, "MAP_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property X = new Property(6, Integer.class, "x", false, "X");
        public final static Property Y = new Property(7, Integer.class, "y", false, "Y");
        public final static Property ModuleId = new Property(8, String.class, "moduleId", false, "MODULE_ID");
    }

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    public MapLocationDao(DaoConfig config) {
        super(config);
    }

    public MapLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the call does nothing on an existing table. When it is false,
        // SQLite throws because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MAP_LOCATION' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'TARGET_TYPE' TEXT," + // 1: targetType
                "'TARGET_ID' TEXT," + // 2: targetId
                "'BOOTH_ID' TEXT," + // 3: boothId
                "'MAP_ID' TEXT," + // 4: mapId
                "'NAME' TEXT," + // 5: name
                "'X' INTEGER," + // 6: x
                "'Y' INTEGER," + // 7: y
                "'MODULE_ID' TEXT);"); // 8: moduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_LOCATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapLocation entity) {
        // Null fields below are skipped rather than bound. Clearing first makes them NULL instead
        // of leaving a value bound earlier on this statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id is never bound, so the NOT NULL primary key rejects the insert. Ids are
            // never generated here.
            stmt.bindString(1, id);
        }
 
        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(2, targetType);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
 
        String boothId = entity.getBoothId();
        if (boothId != null) {
            stmt.bindString(4, boothId);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(5, mapId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        Integer x = entity.getX();
        if (x != null) {
            // The bind index is the ordinal plus one. For example, X has ordinal 6 and binds at 7,
            // and its Integer value is widened to long.
            stmt.bindLong(7, x);
        }
 
        Integer y = entity.getY();
        if (y != null) {
            stmt.bindLong(8, y);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(9, moduleId);
        }
    }

    @Override
    protected void attachEntity(MapLocation entity) {
        // AbstractDao does its own attaching first. The entity then gets this DAO's session, which
        // is null when the DAO was built with the single-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the id column is read, so a key can be taken from a row without building an entity.
        // A NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapLocation readEntity(Cursor cursor, int offset) {
        MapLocation entity = new MapLocation();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapLocation entity, int offset) {
        // offset is where this entity's columns start in the row. With offset 0, id is column 0
        // and moduleId is column 8. A wider query can pass a later offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTargetType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBoothId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMapId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setX(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setY(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setModuleId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MapLocation entity, long rowId) {
        // The key is the String id the caller supplied. SQLite's rowId is not this table's key, so
        // it is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MapLocation entity) {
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
