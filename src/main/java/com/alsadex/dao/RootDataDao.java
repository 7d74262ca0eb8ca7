/*
 * Maps RootData objects to the three-column ROOT_DATA table through greenDAO's AbstractDao. Unlike
 * the text-keyed DAOs, its key is a Long in the _id column, which SQLite can fill in on insert and
 * which is then copied back onto the entity. It also stores a text cache id and a nullable boolean
 * flag as 1 or 0.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.RootData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ROOT_DATA".
 */
public class RootDataDao extends AbstractDao<RootData, Long> {

    public static final String TABLENAME = "ROOT_DATA";

    /**
     * Properties of entity RootData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is named _id rather than ID. As an INTEGER PRIMARY KEY, it is SQLite's rowid
         * alias.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CacheId = new Property(1, String.class, "cacheId", false, "CACHE_ID");
        public final static Property ForceClearCache = new Property(2, Boolean.class, "forceClearCache", false, "FORCE_CLEAR_CACHE");
    }

    public RootDataDao(DaoConfig config) {
        super(config);
    }

    public RootDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key has no NOT NULL. An INTEGER PRIMARY KEY left NULL on insert is given the next
        // rowid by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'ROOT_DATA' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CACHE_ID' TEXT," + // 1: cacheId
                "'FORCE_CLEAR_CACHE' INTEGER);"); // 2: forceClearCache
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ROOT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RootData entity) {
        // Clearing makes skipped null fields NULL rather than values left on the reused statement
        // by the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the key; a set id inserts under
        // that key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cacheId = entity.getCacheId();
        if (cacheId != null) {
            stmt.bindString(2, cacheId);
        }
 
        Boolean forceClearCache = entity.getForceClearCache();
        if (forceClearCache != null) {
            // Stores true as 1 and false as 0; null stays NULL.
            stmt.bindLong(3, forceClearCache ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RootData readEntity(Cursor cursor, int offset) {
        RootData entity = new RootData();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RootData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCacheId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any non-zero stored value reads as true, and only 0 reads as false.
        entity.setForceClearCache(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RootData entity, long rowId) {
        // rowId is the key SQLite used, for example 5 for an auto-assigned row. It is written back
        // so the entity carries its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RootData entity) {
        // A null entity yields a null key, as does an entity not yet inserted whose id is still
        // null.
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
