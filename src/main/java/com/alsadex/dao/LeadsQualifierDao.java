/*
 * Maps LeadsQualifier objects to rows of LEADS_QUALIFIER, which has an INTEGER rowid key, two text
 * columns and three boolean flags. AbstractDao calls bindValues to write rows, and readKey, the
 * readEntity pair and updateKeyAfterInsert to read them back. All of these follow the column order
 * _id, ID_MODULE, NAME, HAS_DEFAULT, HAS_CREATE, HAS_CUSTOM. It keeps no session of its own and
 * calls no hook on the entity before binding.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsQualifier;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LEADS_QUALIFIER".
 */
public class LeadsQualifierDao extends AbstractDao<LeadsQualifier, Long> {

    public static final String TABLENAME = "LEADS_QUALIFIER";

    /**
     * Properties of entity LeadsQualifier.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Boolean flags are written as 1 or 0 and read back with any nonzero value meaning true;
         * NULL round-trips as null.
         */
        public final static Property HasDefault = new Property(3, Boolean.class, "hasDefault", false, "HAS_DEFAULT");
        public final static Property HasCreate = new Property(4, Boolean.class, "hasCreate", false, "HAS_CREATE");
        public final static Property HasCustom = new Property(5, Boolean.class, "hasCustom", false, "HAS_CUSTOM");
    }

    public LeadsQualifierDao(DaoConfig config) {
        super(config);
    }

    public LeadsQualifierDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; this DAO has no field for it and no
        // attachEntity override.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Yields either CREATE TABLE IF NOT EXISTS or a plain CREATE TABLE that fails on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QUALIFIER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'NAME' TEXT," + // 2: name
                "'HAS_DEFAULT' INTEGER," + // 3: hasDefault
                "'HAS_CREATE' INTEGER," + // 4: hasCreate
                "'HAS_CUSTOM' INTEGER);"); // 5: hasCustom
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QUALIFIER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQualifier entity) {
        // Resets every parameter to NULL, so fields skipped below are stored as NULL rather than
        // inherited from the last row bound on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bound only when set; otherwise SQLite assigns the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Boolean hasDefault = entity.getHasDefault();
        if (hasDefault != null) {
            // For example, hasDefault TRUE binds 1 at index 4, which is ordinal 3 plus one.
            stmt.bindLong(4, hasDefault ? 1L: 0L);
        }
 
        Boolean hasCreate = entity.getHasCreate();
        if (hasCreate != null) {
            stmt.bindLong(5, hasCreate ? 1L: 0L);
        }
 
        Boolean hasCustom = entity.getHasCustom();
        if (hasCustom != null) {
            stmt.bindLong(6, hasCustom ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; a NULL value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQualifier readEntity(Cursor cursor, int offset) {
        // Builds the entity from six columns in ordinal order, starting at offset.
        LeadsQualifier entity = new LeadsQualifier( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hasDefault
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // hasCreate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // hasCustom
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQualifier entity, int offset) {
        // Updates an existing object in place, covering every field including nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHasDefault(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setHasCreate(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHasCustom(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQualifier entity, long rowId) {
        // rowId is the new _id, since _id is declared INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQualifier entity) {
        // Returns null for a null entity instead of throwing.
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
