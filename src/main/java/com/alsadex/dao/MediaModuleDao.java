/*
 * Maps MediaModule objects to the six-column MEDIA_MODULE table for greenDAO's AbstractDao, keyed
 * by a String id the caller supplies. One Boolean, isEnabled, is stored as INTEGER 1 or 0. The
 * other fields are text. bindValues writes fields at ordinal plus one and readEntity reads them at
 * offset plus ordinal, so both depend on the order set in Properties and createTable.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.MediaModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MEDIA_MODULE".
 */
public class MediaModuleDao extends AbstractDao<MediaModule, String> {

    public static final String TABLENAME = "MEDIA_MODULE";

    /**
     * Properties of entity MediaModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * IsEnabled sits at ordinal 2 between two text columns. Its type is Boolean, but it is
         * stored as an INTEGER column.
         */
        public final static Property IsEnabled = new Property(2, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property PictureName = new Property(3, String.class, "pictureName", false, "PICTURE_NAME");
        public final static Property MovieName = new Property(4, String.class, "movieName", false, "MOVIE_NAME");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
    }

    public MediaModuleDao(DaoConfig config) {
        super(config);
    }

    public MediaModuleDao(DaoConfig config, DaoSession daoSession) {
        // No session is kept and no attachEntity override exists, so MediaModule objects are not
        // given a DaoSession.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA_MODULE' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'IS_ENABLED' INTEGER," + // 2: isEnabled
                "'PICTURE_NAME' TEXT," + // 3: pictureName
                "'MOVIE_NAME' TEXT," + // 4: movieName
                "'FILE_NAME' TEXT);"); // 5: fileName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MediaModule entity) {
        // Null fields are not bound below. Clearing first makes them NULL rather than keeping a
        // value from an earlier bind.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 unbound, and the NOT NULL primary key makes the insert
            // fail.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            // true becomes 1 and false becomes 0 at index 3. A null Boolean stays NULL.
            stmt.bindLong(3, isEnabled ? 1L: 0L);
        }
 
        String pictureName = entity.getPictureName();
        if (pictureName != null) {
            stmt.bindString(4, pictureName);
        }
 
        String movieName = entity.getMovieName();
        if (movieName != null) {
            stmt.bindString(5, movieName);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            // fileName has ordinal 5 and binds at index 6, the last of the six parameters.
            stmt.bindString(6, fileName);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset+0, so a key is available without building an object.
        // A NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MediaModule readEntity(Cursor cursor, int offset) {
        MediaModule entity = new MediaModule();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Reads any nonzero stored value as true. The isNull check keeps null distinct from false.
        entity.setIsEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setPictureName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMovieName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MediaModule entity, long rowId) {
        // Returns the caller-supplied id, because SQLite's rowId is not this table's key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MediaModule entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells AbstractDao that the three-argument readEntity can overwrite an existing
        // MediaModule in place.
        return true;
    }

}
