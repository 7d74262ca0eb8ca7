/*
 * Maps MvLnsAudioNote objects to rows of the MV_LNS_AUDIO_NOTE SQLite table through greenDAO's
 * AbstractDao, keyed by a text ID that the caller supplies. The static createTable and dropTable
 * methods manage the schema. bindValues writes an entity's six fields into a prepared statement,
 * and readKey and the readEntity overloads rebuild keys and entities from cursor columns. All of
 * these share one fixed column order: the Properties ordinals, the CREATE TABLE column list, the
 * bind positions (ordinal plus one) and the cursor offsets must move together whenever a column is
 * added or reordered.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsAudioNote;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MV_LNS_AUDIO_NOTE".
 */
public class MvLnsAudioNoteDao extends AbstractDao<MvLnsAudioNote, String> {

    /**
     * The same name is written out literally in createTable and dropTable, so renaming the table
     * means changing all three strings.
     */
    public static final String TABLENAME = "MV_LNS_AUDIO_NOTE";

    /**
     * Properties of entity MvLnsAudioNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which readEntity adds to its offset. The
         * true flag marks ID as the primary key that readKey and getKey return.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property VisitId = new Property(1, Long.class, "visitId", false, "VISIT_ID");
        public final static Property Uri = new Property(2, String.class, "uri", false, "URI");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsDeleted = new Property(4, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property AzureBlob = new Property(5, String.class, "azureBlob", false, "AZURE_BLOB");
    }

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    public MvLnsAudioNoteDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeping the session lets attachEntity pass it to each entity. After the one-argument
     * constructor the field stays null, and entities receive a null session.
     */
    public MvLnsAudioNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating a table that already exists makes execSQL throw
        // SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_AUDIO_NOTE' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'VISIT_ID' INTEGER," + // 1: visitId
                "'URI' TEXT," + // 2: uri
                "'TIMESTAMP' INTEGER," + // 3: timestamp
                "'IS_DELETED' INTEGER," + // 4: isDeleted
                "'AZURE_BLOB' TEXT);"); // 5: azureBlob
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_AUDIO_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsAudioNote entity) {
        // The statement can be reused, and a null field skips its bind. Without this clear, a
        // skipped parameter would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        // ID is declared TEXT PRIMARY KEY NOT NULL, so an entity whose ID is null leaves parameter
        // 1 unbound and the insert fails the constraint. The ID must be set before saving.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(2, visitId);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // Booleans are stored as 1 or 0, and readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(5, isDeleted ? 1L: 0L);
        }
 
        String azureBlob = entity.getAzureBlob();
        if (azureBlob != null) {
            stmt.bindString(6, azureBlob);
        }
    }

    @Override
    protected void attachEntity(MvLnsAudioNote entity) {
        super.attachEntity(entity);
        // After the base class handling, the entity receives the session stored by the
        // constructor, which is null if the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is the cursor index of this table's first column, so the key sits at offset
        // plus zero. A NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLnsAudioNote readEntity(Cursor cursor, int offset) {
        MvLnsAudioNote entity = new MvLnsAudioNote();
        // This overload delegates to the three-argument one, so new and reused entities are filled
        // by the same column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsAudioNote entity, int offset) {
        // Every column is tested with isNull first, because getLong or getShort would return 0 for
        // NULL instead of null. For example, with offset 2 the TIMESTAMP value comes from cursor
        // column 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisitId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setAzureBlob(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MvLnsAudioNote entity, long rowId) {
        // The SQLite row ID is not copied into the entity because the key is the text ID the
        // entity already holds.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MvLnsAudioNote entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this table, not only insert
        // or delete them.
        return true;
    }

}
