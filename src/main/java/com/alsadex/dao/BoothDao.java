/*
 * Persists Booth entities in the BOOTH table, whose integer _id is generated by SQLite when an
 * entity is inserted without one. bindValues writes each non-null field into the statement slot
 * one above its Properties ordinal, and both readEntity methods read columns at offset plus that
 * ordinal. updateKeyAfterInsert stores the assigned row id on the entity. Nullable Integer fields
 * such as shapeType and the two colors are stored as SQLite INTEGER, and a NULL column comes back
 * as null rather than a number. Entities handled by a session-created DAO receive the shared
 * DaoSession in attachEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Booth;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BOOTH".
 */
public class BoothDao extends AbstractDao<Booth, Long> {

    public static final String TABLENAME = "BOOTH";

    /**
     * Properties of entity Booth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Link = new Property(1, String.class, "link", false, "LINK");
        public final static Property MapId = new Property(2, String.class, "mapId", false, "MAP_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property InnerBox = new Property(4, String.class, "innerBox", false, "INNER_BOX");
        public final static Property ShapeType = new Property(5, Integer.class, "shapeType", false, "SHAPE_TYPE");
        public final static Property ShapeValues = new Property(6, String.class, "shapeValues", false, "SHAPE_VALUES");
        public final static Property ColorStroke = new Property(7, Integer.class, "colorStroke", false, "COLOR_STROKE");
        public final static Property ColorFill = new Property(8, Integer.class, "colorFill", false, "COLOR_FILL");
    }

    /**
     * Null when the single-argument constructor is used, and then passed as null to every attached
     * entity.
     */
    private DaoSession daoSession;

    public BoothDao(DaoConfig config) {
        super(config);
    }

    public BoothDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads columns
        // by position rather than by name.
        db.execSQL("CREATE TABLE " + constraint + "'BOOTH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LINK' TEXT," + // 1: link
                "'MAP_ID' TEXT," + // 2: mapId
                "'NAME' TEXT," + // 3: name
                "'INNER_BOX' TEXT," + // 4: innerBox
                "'SHAPE_TYPE' INTEGER," + // 5: shapeType
                "'SHAPE_VALUES' TEXT," + // 6: shapeValues
                "'COLOR_STROKE' INTEGER," + // 7: colorStroke
                "'COLOR_FILL' INTEGER);"); // 8: colorFill
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOTH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Booth entity) {
        // The insert statement is compiled once and reused, so clearing resets every slot to NULL
        // before this entity's values are bound. Fields skipped below stay NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound makes SQLite assign the row id, which updateKeyAfterInsert then
            // copies back onto the entity.
            stmt.bindLong(1, id);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(2, link);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(3, mapId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String innerBox = entity.getInnerBox();
        if (innerBox != null) {
            stmt.bindString(5, innerBox);
        }
 
        Integer shapeType = entity.getShapeType();
        if (shapeType != null) {
            stmt.bindLong(6, shapeType);
        }
 
        String shapeValues = entity.getShapeValues();
        if (shapeValues != null) {
            stmt.bindString(7, shapeValues);
        }
 
        Integer colorStroke = entity.getColorStroke();
        if (colorStroke != null) {
            // Color ints are widened to long for binding. A negative int such as -1 is stored as
            // -1, and getInt in readEntity returns the same int.
            stmt.bindLong(8, colorStroke);
        }
 
        Integer colorFill = entity.getColorFill();
        if (colorFill != null) {
            stmt.bindLong(9, colorFill);
        }
    }

    @Override
    protected void attachEntity(Booth entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Booth readEntity(Cursor cursor, int offset) {
        Booth entity = new Booth( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // link
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mapId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // innerBox
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // shapeType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shapeValues
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // colorStroke
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // colorFill
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Booth entity, int offset) {
        // Overwrites every field of an existing entity from the row, setting a field to null
        // wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLink(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMapId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInnerBox(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShapeType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setShapeValues(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setColorStroke(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setColorFill(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Booth entity, long rowId) {
        // An entity inserted with a null id takes the returned rowId as its id. One inserted with
        // id 7 gets 7 back, because an INTEGER PRIMARY KEY column is the row id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Booth entity) {
        // Returns null both for a null entity and for one not yet given an id.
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
