/*
 * Persists Waypoint entities in the WAYPOINT table and also hands each entity that greenDAO
 * attaches the DaoSession this DAO was built with. Fields go out through bindValues and come in
 * through readEntity in the column order of Properties, and updateKeyAfterInsert stores the
 * generated row id on the entity. The session is captured only by the two-argument constructor and
 * passed on in attachEntity, where the Waypoint receives it through __setDaoSession.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Waypoint;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WAYPOINT".
 */
public class WaypointDao extends AbstractDao<Waypoint, Long> {

    public static final String TABLENAME = "WAYPOINT";

    /**
     * Properties of entity Waypoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceId = new Property(1, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property DestinationId = new Property(2, String.class, "destinationId", false, "DESTINATION_ID");
        public final static Property ModuleId = new Property(3, String.class, "moduleId", false, "MODULE_ID");
        /**
         * Distance is the only REAL column, bound with bindDouble and read with getDouble.
         */
        public final static Property Distance = new Property(4, Double.class, "distance", false, "DISTANCE");
    }

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    public WaypointDao(DaoConfig config) {
        super(config);
    }

    public WaypointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Only this constructor stores the session; attachEntity below reads this field, so with
        // the one-argument constructor it stays null.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias for the rowid, so an entity with
        // a null id gets a generated key on insert.
        db.execSQL("CREATE TABLE " + constraint + "'WAYPOINT' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SOURCE_ID' TEXT," + // 1: sourceId
                "'DESTINATION_ID' TEXT," + // 2: destinationId
                "'MODULE_ID' TEXT," + // 3: moduleId
                "'DISTANCE' REAL);"); // 4: distance
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WAYPOINT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Waypoint entity) {
        // With the reused statement cleared, each null field skipped below is written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(2, sourceId);
        }
 
        String destinationId = entity.getDestinationId();
        if (destinationId != null) {
            stmt.bindString(3, destinationId);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(4, moduleId);
        }
 
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(5, distance);
        }
    }

    @Override
    protected void attachEntity(Waypoint entity) {
        // The superclass call keeps greenDAO's own attach handling, and the session is then set on
        // the entity.
        super.attachEntity(entity);
        // Gives the Waypoint the session it needs to resolve its relations; with the one-argument
        // constructor this passes null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Waypoint readEntity(Cursor cursor, int offset) {
        Waypoint entity = new Waypoint();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Waypoint entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDestinationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // A NULL DISTANCE becomes a null Double rather than 0.0, so an unknown distance stays
        // distinct from a distance of zero.
        entity.setDistance(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Waypoint entity, long rowId) {
        // Copying rowId to the entity keeps getKey consistent with the stored row; for example, a
        // Waypoint inserted as row 5 then reports id 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Waypoint entity) {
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
