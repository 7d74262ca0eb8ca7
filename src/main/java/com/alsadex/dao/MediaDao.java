/*
 * Maps Media objects to rows of the MEDIA table for greenDAO's AbstractDao, keyed by a String id
 * that the caller must supply. Six text columns and one integer column, PRIO, are written by
 * bindValues and read back by readEntity. Both use the column order fixed by the Properties
 * ordinals and createTable.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Media;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MEDIA".
 */
public class MediaDao extends AbstractDao<Media, String> {

    public static final String TABLENAME = "MEDIA";

    /**
     * Properties of entity Media.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Thumb = new Property(3, String.class, "thumb", false, "THUMB");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        /**
         * PRIO is the only integer column. It is nullable on both sides, so a row can have no
         * priority at all.
         */
        public final static Property Prio = new Property(5, Integer.class, "prio", false, "PRIO");
        public final static Property ModuleId = new Property(6, String.class, "moduleId", false, "MODULE_ID");
    }

    public MediaDao(DaoConfig config) {
        super(config);
    }

    public MediaDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to AbstractDao, and no attachEntity override passes it on to Media
        // objects.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL. Every other column accepts NULL, which matches bindValues skipping
        // null fields.
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'PATH' TEXT," + // 2: path
                "'THUMB' TEXT," + // 3: thumb
                "'NAME' TEXT," + // 4: name
                "'PRIO' INTEGER," + // 5: prio
                "'MODULE_ID' TEXT);"); // 6: moduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Media entity) {
        // Null fields are skipped below, so clearing first makes them NULL instead of keeping an
        // earlier bound value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // With a null id nothing is bound at index 1, and the NOT NULL primary key makes the
            // insert fail.
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // Prio has ordinal 5 and binds at index 6. The Integer is widened to long.
            stmt.bindLong(6, prio);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(7, moduleId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, so a key is available without building a Media object.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Media readEntity(Cursor cursor, int offset) {
        Media entity = new Media();
        // Fills the new object through the three-argument overload, so both read paths share one
        // column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // isNull is checked before getInt, so a NULL priority becomes null instead of whatever
        // getInt returns for NULL.
        entity.setPrio(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setModuleId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Media entity, long rowId) {
        // The caller's id is the key, and SQLite's rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Media entity) {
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
