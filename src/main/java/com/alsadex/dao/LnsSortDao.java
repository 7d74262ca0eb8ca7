/*
 * Maps LnsSort entities to the LNS_SORT table with greenDAO's AbstractDao, keyed by a String ID
 * the caller must set. The ID column is TEXT PRIMARY KEY NOT NULL, and the insert row id is never
 * used as the key. Seven columns are kept in the same order across Properties, createTable,
 * bindValues (index equals ordinal plus one) and the two readEntity methods, and the Boolean flags
 * are stored as 1/0 integers. A cached, synchronized query returns the sorts whose ID_MODULE
 * matches a module id, serving LnsModule's lnsSortList relation.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsSort;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "LNS_SORT".
 */
public class LnsSortDao extends AbstractDao<LnsSort, String> {

    public static final String TABLENAME = "LNS_SORT";

    /**
     * Properties of entity LnsSort.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The String key lives in column ID; unlike an INTEGER _id it is never filled in by
         * SQLite.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property FieldDescriptionId = new Property(2, String.class, "fieldDescriptionId", false, "FIELD_DESCRIPTION_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property DefaultSort = new Property(5, Boolean.class, "defaultSort", false, "DEFAULT_SORT");
        public final static Property OrderAsc = new Property(6, Boolean.class, "orderAsc", false, "ORDER_ASC");
    }

    /**
     * Built on the first call of _queryLnsModule_LnsSortList and reused afterwards; only its
     * single parameter changes between calls.
     */
    private Query<LnsSort> lnsModule_LnsSortListQuery;

    public LnsSortDao(DaoConfig config) {
        super(config);
    }

    public LnsSortDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primary key is TEXT and NOT NULL, so every stored row has an explicit id string.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SORT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'FIELD_DESCRIPTION_ID' TEXT," + // 2: fieldDescriptionId
                "'NAME' TEXT," + // 3: name
                "'TYPE' TEXT," + // 4: type
                "'DEFAULT_SORT' INTEGER," + // 5: defaultSort
                "'ORDER_ASC' INTEGER);"); // 6: orderAsc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSort entity) {
        // The statement is reused for many entities, so it is cleared first. Any field skipped
        // below because it is null becomes NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id stays unbound and therefore NULL, which the NOT NULL constraint on ID
            // refuses, so an insert needs the id set beforehand.
            stmt.bindString(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String fieldDescriptionId = entity.getFieldDescriptionId();
        if (fieldDescriptionId != null) {
            stmt.bindString(3, fieldDescriptionId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        Boolean defaultSort = entity.getDefaultSort();
        if (defaultSort != null) {
            // DEFAULT_SORT and ORDER_ASC take 1L for true and 0L for false; a null flag stays
            // NULL.
            stmt.bindLong(6, defaultSort ? 1L: 0L);
        }
 
        Boolean orderAsc = entity.getOrderAsc();
        if (orderAsc != null) {
            stmt.bindLong(7, orderAsc ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read as a String starting at offset; NULL
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsSort readEntity(Cursor cursor, int offset) {
        LnsSort entity = new LnsSort( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fieldDescriptionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // defaultSort
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // orderAsc
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSort entity, int offset) {
        // Refills an existing entity using the same offsets as the constructor path; NULL columns
        // set the matching fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFieldDescriptionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDefaultSort(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setOrderAsc(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsSort entity, long rowId) {
        // The key is the entity's own String id. SQLite's rowId is ignored and the entity is left
        // unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LnsSort entity) {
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

    /** Internal query to resolve the "lnsSortList" to-many relationship of LnsModule. */
    public synchronized List<LnsSort> _queryLnsModule_LnsSortList(String idModule) {
        if (lnsModule_LnsSortListQuery == null) {
            QueryBuilder<LnsSort> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdModule.eq(idModule));
            lnsModule_LnsSortListQuery = queryBuilder.build();
        } else {
            // Later calls only swap parameter 0. After a first call with "m1", a call with "m2"
            // sets the parameter and list() runs the same SQL again.
            lnsModule_LnsSortListQuery.setParameter(0, idModule);
        }
        return lnsModule_LnsSortListQuery.list();
    }

}
