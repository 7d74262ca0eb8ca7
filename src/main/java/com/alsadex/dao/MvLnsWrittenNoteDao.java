/*
 * Maps MvLnsWrittenNote objects to the MV_LNS_WRITTEN_NOTE SQLite table through greenDAO's
 * AbstractDao, keyed by a text ID set before insert. Each row holds a visit ID, the note text, a
 * timestamp and a deletion flag. bindValues writes fields at positions one above their Properties
 * ordinals, and readEntity reads them at the same ordinals from a cursor offset. Both must stay in
 * step with the CREATE TABLE column order.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsWrittenNote;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MV_LNS_WRITTEN_NOTE".
 */
public class MvLnsWrittenNoteDao extends AbstractDao<MvLnsWrittenNote, String> {

    /**
     * The literal table name in createTable and dropTable must match this constant.
     */
    public static final String TABLENAME = "MV_LNS_WRITTEN_NOTE";

    /**
     * Properties of entity MvLnsWrittenNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property VisitId = new Property(1, Long.class, "visitId", false, "VISIT_ID");
        /**
         * The note text is column 2, so it binds at position 3 and is read from offset plus 2.
         */
        public final static Property WrittenNote = new Property(2, String.class, "writtenNote", false, "WRITTEN_NOTE");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsDeleted = new Property(4, Boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    public MvLnsWrittenNoteDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session stored here reaches each entity through attachEntity. It is null after the
     * one-argument constructor.
     */
    public MvLnsWrittenNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false and the table exists, execSQL throws SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_WRITTEN_NOTE' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'VISIT_ID' INTEGER," + // 1: visitId
                "'WRITTEN_NOTE' TEXT," + // 2: writtenNote
                "'TIMESTAMP' INTEGER," + // 3: timestamp
                "'IS_DELETED' INTEGER);"); // 4: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_WRITTEN_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsWrittenNote entity) {
        // Reused statements keep earlier bindings, so clearing is needed for skipped null fields
        // to become NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        // The ID column is NOT NULL, so saving an entity with a null ID fails and the ID must be
        // set first.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(2, visitId);
        }
 
        String writtenNote = entity.getWrittenNote();
        if (writtenNote != null) {
            stmt.bindString(3, writtenNote);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // true becomes 1 and false becomes 0. A null flag stays unbound and is stored as NULL.
            stmt.bindLong(5, isDeleted ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MvLnsWrittenNote entity) {
        super.attachEntity(entity);
        // Passes the constructor's session, possibly null, to the entity.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from the column at the offset, and NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLnsWrittenNote readEntity(Cursor cursor, int offset) {
        // Fills a new entity through the shared three-argument overload.
        MvLnsWrittenNote entity = new MvLnsWrittenNote();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsWrittenNote entity, int offset) {
        // Each column is guarded with isNull so NULLs stay null. For example, with offset 0 a
        // stored IS_DELETED of 2 in column 4 reads back as true, since any nonzero short counts.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisitId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWrittenNote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MvLnsWrittenNote entity, long rowId) {
        // The text ID is already the key, so the SQLite row ID is not stored anywhere.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MvLnsWrittenNote entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Enables updates of existing written notes by ID.
        return true;
    }

}
