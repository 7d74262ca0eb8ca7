/*
 * Persists Wall entities in the WALL table, each with a generated Long key, a text mapId, an
 * integer shapeType and a text shapeValues. bindValues writes the fields into a prepared statement
 * in that order, readEntity reads them back from the same column positions, and
 * updateKeyAfterInsert records the new row id on the entity. The shape values are stored and
 * returned as one string, which this class does not parse.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Wall;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WALL".
 */
public class WallDao extends AbstractDao<Wall, Long> {

    public static final String TABLENAME = "WALL";

    /**
     * Properties of entity Wall.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MapId = new Property(1, String.class, "mapId", false, "MAP_ID");
        /**
         * ShapeType is an Integer in Java and an INTEGER column in SQLite; it is bound as a long
         * and read back with getInt.
         */
        public final static Property ShapeType = new Property(2, Integer.class, "shapeType", false, "SHAPE_TYPE");
        public final static Property ShapeValues = new Property(3, String.class, "shapeValues", false, "SHAPE_VALUES");
    }

    public WallDao(DaoConfig config) {
        super(config);
    }

    public WallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY lets SQLite assign the id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "'WALL' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MAP_ID' TEXT," + // 1: mapId
                "'SHAPE_TYPE' INTEGER," + // 2: shapeType
                "'SHAPE_VALUES' TEXT);"); // 3: shapeValues
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WALL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Wall entity) {
        // Clearing resets all four slots, so a null mapId, shapeType or shapeValues is stored as
        // NULL instead of a stale value from the last Wall bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(2, mapId);
        }
 
        Integer shapeType = entity.getShapeType();
        if (shapeType != null) {
            stmt.bindLong(3, shapeType);
        }
 
        String shapeValues = entity.getShapeValues();
        if (shapeValues != null) {
            stmt.bindString(4, shapeValues);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key cell returns null rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Wall readEntity(Cursor cursor, int offset) {
        Wall entity = new Wall();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Wall entity, int offset) {
        // Offsets 0 to 3 follow the Properties ordinals; with offset 2, for instance, mapId comes
        // from cursor column 3.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMapId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShapeType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setShapeValues(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Wall entity, long rowId) {
        // Setting the id here means a Wall inserted with a null id can be updated or deleted
        // afterwards through the same object.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Wall entity) {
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
