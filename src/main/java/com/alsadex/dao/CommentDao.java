/*
 * Persists Comment entities in the COMMENT table under a caller-supplied text ID, converting the
 * date field to and from epoch milliseconds. This DAO keeps no DaoSession and does not override
 * attachEntity, so it hands no session to the entities it loads. Columns map to fields by
 * position, so the Properties ordinals, the CREATE TABLE order, the bindValues indices and the
 * cursor offsets must change together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Comment;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COMMENT".
 */
public class CommentDao extends AbstractDao<Comment, String> {

    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IdLnsEntity = new Property(1, String.class, "idLnsEntity", false, "ID_LNS_ENTITY");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        /**
         * Declared as java.util.Date but stored in an INTEGER column as milliseconds; see
         * bindValues and readEntity.
         */
        public final static Property Date = new Property(4, java.util.Date.class, "date", false, "DATE");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
    }

    public CommentDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; this class keeps no reference to it.
     */
    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE holds milliseconds as INTEGER, so sorting or comparing by this column is numeric.
        db.execSQL("CREATE TABLE " + constraint + "'COMMENT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ID_LNS_ENTITY' TEXT," + // 1: idLnsEntity
                "'AUTHOR' TEXT," + // 2: author
                "'TEXT' TEXT," + // 3: text
                "'DATE' INTEGER," + // 4: date
                "'STATUS' TEXT);"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Comment entity) {
        // Clearing resets every slot to NULL first, because the compiled statement is reused and a
        // skipped null field would otherwise keep the previous comment's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String idLnsEntity = entity.getIdLnsEntity();
        if (idLnsEntity != null) {
            stmt.bindString(2, idLnsEntity);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stores getTime(), the milliseconds since the epoch, so the stored value does not
            // depend on time zone. For example, a Date 1500 ms after the epoch is stored as 1500.
            stmt.bindLong(5, date.getTime());
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        Comment entity = new Comment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idLnsEntity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // text
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdLnsEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Replaces the entity's date with a new Date instance, or with null, rather than changing
        // any Date the entity already holds.
        entity.setDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Comment entity, long rowId) {
        // The caller-supplied text ID is the key, so the SQLite rowId is ignored.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Comment entity) {
        // Returns null both for a null entity and for one whose id is unset.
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
