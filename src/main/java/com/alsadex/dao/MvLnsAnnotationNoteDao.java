/*
 * Maps MvLnsAnnotationNote objects to rows of the MV_LNS_ANNOTATION_NOTE table for greenDAO's
 * AbstractDao, keyed by a String id the caller supplies. Its ten fields mix text, Long, Integer
 * and Boolean values. The Booleans stabilo and isDeleted are stored as INTEGER 1 or 0, and any
 * null value is stored as NULL. bindValues writes each field at its ordinal plus one, and
 * readEntity reads it at offset plus ordinal. If the DAO is built with a DaoSession, attachEntity
 * hands that session to every entity it attaches.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsAnnotationNote;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MV_LNS_ANNOTATION_NOTE".
 */
public class MvLnsAnnotationNoteDao extends AbstractDao<MvLnsAnnotationNote, String> {

    public static final String TABLENAME = "MV_LNS_ANNOTATION_NOTE";

    /**
     * Properties of entity MvLnsAnnotationNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * VISIT_ID, FIELD_ID and TIMESTAMP are Long fields in INTEGER columns, written with
         * bindLong and read with getLong, so all 64 bits are kept.
         */
        public final static Property VisitId = new Property(1, Long.class, "visitId", false, "VISIT_ID");
        public final static Property FieldId = new Property(2, Long.class, "fieldId", false, "FIELD_ID");
        public final static Property Note = new Property(3, String.class, "note", false, "NOTE");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property OffsetStart = new Property(5, Integer.class, "offsetStart", false, "OFFSET_START");
        public final static Property Length = new Property(6, Integer.class, "length", false, "LENGTH");
        /**
         * Stabilo and IsDeleted are Boolean fields, but their columns are INTEGER. The conversion
         * happens in bindValues and readEntity.
         */
        public final static Property Stabilo = new Property(7, Boolean.class, "stabilo", false, "STABILO");
        public final static Property Timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsDeleted = new Property(9, Boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so attachEntity gives each entity a null session.
     */
    public MvLnsAnnotationNoteDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so attachEntity can pass it on to each entity.
     */
    public MvLnsAnnotationNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_ANNOTATION_NOTE' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'VISIT_ID' INTEGER," + // 1: visitId
                "'FIELD_ID' INTEGER," + // 2: fieldId
                "'NOTE' TEXT," + // 3: note
                "'TEXT' TEXT," + // 4: text
                "'OFFSET_START' INTEGER," + // 5: offsetStart
                "'LENGTH' INTEGER," + // 6: length
                "'STABILO' INTEGER," + // 7: stabilo
                "'TIMESTAMP' INTEGER," + // 8: timestamp
                "'IS_DELETED' INTEGER);"); // 9: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_ANNOTATION_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsAnnotationNote entity) {
        // Null fields are skipped below, so clearing first makes them NULL instead of keeping a
        // value from an earlier bind.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 unbound, and the NOT NULL primary key makes the insert
            // fail.
            stmt.bindString(1, id);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(2, visitId);
        }
 
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(3, fieldId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
 
        Integer offsetStart = entity.getOffsetStart();
        if (offsetStart != null) {
            // offsetStart has ordinal 5 and binds at index 6. It is widened from Integer to long.
            stmt.bindLong(6, offsetStart);
        }
 
        Integer length = entity.getLength();
        if (length != null) {
            stmt.bindLong(7, length);
        }
 
        Boolean stabilo = entity.getStabilo();
        if (stabilo != null) {
            // true binds 1 and false binds 0. A null stabilo is left unbound and stays NULL.
            stmt.bindLong(8, stabilo ? 1L: 0L);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(9, timestamp);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // isDeleted binds at index 10, the last parameter, using the same 1 or 0 encoding.
            stmt.bindLong(10, isDeleted ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MvLnsAnnotationNote entity) {
        // AbstractDao does its own attaching first, then the entity gets this DAO's session, which
        // may be null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset+0, so a key is available without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLnsAnnotationNote readEntity(Cursor cursor, int offset) {
        MvLnsAnnotationNote entity = new MvLnsAnnotationNote();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsAnnotationNote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisitId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFieldId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOffsetStart(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLength(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Any nonzero stored value reads as true. The isNull check keeps null distinct from false.
        entity.setStabilo(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setTimestamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIsDeleted(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MvLnsAnnotationNote entity, long rowId) {
        // The key is the caller's id, and SQLite's rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MvLnsAnnotationNote entity) {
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
        // entity in place.
        return true;
    }

}
