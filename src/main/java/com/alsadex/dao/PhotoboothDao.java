/*
 * Persists Photobooth to PHOTOBOOTH through greenDAO, keyed by a String id the caller supplies.
 * createTable and dropTable handle the schema. bindValues writes id, name and pictures into
 * parameters 1 to 3, and readEntity reads them from columns offset to offset+2. Pictures is a
 * single text column, so whatever the entity holds is stored as one string.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Photobooth;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PHOTOBOOTH".
 */
public class PhotoboothDao extends AbstractDao<Photobooth, String> {

    public static final String TABLENAME = "PHOTOBOOTH";

    /**
     * Properties of entity Photobooth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Pictures = new Property(2, String.class, "pictures", false, "PICTURES");
    }

    public PhotoboothDao(DaoConfig config) {
        super(config);
    }

    public PhotoboothDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so a null id makes an insert fail, and SQLite never
        // fills it in.
        db.execSQL("CREATE TABLE " + constraint + "'PHOTOBOOTH' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PICTURES' TEXT);"); // 2: pictures
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false this throws when no such table exists.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHOTOBOOTH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Photobooth entity) {
        // Clearing first stores a null name or pictures as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pictures = entity.getPictures();
        if (pictures != null) {
            stmt.bindString(3, pictures);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The text key is read with getString at offset; a NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Photobooth readEntity(Cursor cursor, int offset) {
        Photobooth entity = new Photobooth();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Photobooth entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL PICTURES column leaves pictures null, not an empty string.
        entity.setPictures(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Photobooth entity, long rowId) {
        // The rowid from the insert is not this table's key and is dropped; the entity's own id is
        // the key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Photobooth entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets stored photobooths be updated by their id.
        return true;
    }

}
