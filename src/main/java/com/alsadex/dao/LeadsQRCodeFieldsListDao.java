/*
 * Maps LeadsQRCodeFieldsList objects, which hold a KEY and a VALUE text pair, to rows of
 * LEADS_QRCODE_FIELDS_LIST. Each row belongs to one LeadsQRCodeFields row through
 * ID_LEADS_QRCODE_FIELDS, and _queryLeadsQRCodeFields_LeadsQRCodeFieldsListList returns all pairs
 * for a given parent using one cached query. AbstractDao calls the other methods, which share the
 * four-column order: _id, parent id, KEY, VALUE.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsQRCodeFieldsList;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "LEADS_QRCODE_FIELDS_LIST".
 */
public class LeadsQRCodeFieldsListDao extends AbstractDao<LeadsQRCodeFieldsList, Long> {

    public static final String TABLENAME = "LEADS_QRCODE_FIELDS_LIST";

    /**
     * Properties of entity LeadsQRCodeFieldsList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Parent link holding a LEADS_QRCODE_FIELDS _id, stored as an INTEGER with no constraint
         * tying it to that table.
         */
        public final static Property IdLeadsQRCodeFields = new Property(1, Long.class, "idLeadsQRCodeFields", false, "ID_LEADS_QRCODE_FIELDS");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    }

    private DaoSession daoSession;

    /**
     * Compiled once on first use and then re-bound on each call; it is shared by all callers of
     * this DAO instance.
     */
    private Query<LeadsQRCodeFieldsList> leadsQRCodeFields_LeadsQRCodeFieldsListListQuery;

    public LeadsQRCodeFieldsListDao(DaoConfig config) {
        super(config);
    }

    public LeadsQRCodeFieldsListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY and VALUE are plain TEXT with no NOT NULL, so either may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE_FIELDS_LIST' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_LEADS_QRCODE_FIELDS' INTEGER," + // 1: idLeadsQRCodeFields
                "'KEY' TEXT," + // 2: key
                "'VALUE' TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE_FIELDS_LIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCodeFieldsList entity) {
        // Clears earlier bindings because the statement is shared across rows; without this, a
        // null value here would carry over the previous row's value.
        stmt.clearBindings();
        // Runs first, so any change it makes to the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id the parameter stays NULL and SQLite assigns the rowid, which
            // updateKeyAfterInsert later copies back.
            stmt.bindLong(1, id);
        }
 
        Long idLeadsQRCodeFields = entity.getIdLeadsQRCodeFields();
        if (idLeadsQRCodeFields != null) {
            stmt.bindLong(2, idLeadsQRCodeFields);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected void attachEntity(LeadsQRCodeFieldsList entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQRCodeFieldsList readEntity(Cursor cursor, int offset) {
        // Reads four columns starting at offset, keeping each NULL as a Java null.
        LeadsQRCodeFieldsList entity = new LeadsQRCodeFieldsList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idLeadsQRCodeFields
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCodeFieldsList entity, int offset) {
        // Refreshes all four fields in place, including clearing any that are NULL in the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdLeadsQRCodeFields(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCodeFieldsList entity, long rowId) {
        // Stores the assigned rowid, which is the _id, on the entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCodeFieldsList entity) {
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

    /** Internal query to resolve the "leadsQRCodeFieldsListList" to-many relationship of LeadsQRCodeFields. */
    public synchronized List<LeadsQRCodeFieldsList> _queryLeadsQRCodeFields_LeadsQRCodeFieldsListList(Long idLeadsQRCodeFields) {
        // Only the first call builds the query, with this id bound as its single parameter.
        if (leadsQRCodeFields_LeadsQRCodeFieldsListListQuery == null) {
            QueryBuilder<LeadsQRCodeFieldsList> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdLeadsQRCodeFields.eq(idLeadsQRCodeFields));
            leadsQRCodeFields_LeadsQRCodeFieldsListListQuery = queryBuilder.build();
        } else {
            // Later calls swap the new parent id in at parameter index 0 and reuse the compiled
            // query.
            leadsQRCodeFields_LeadsQRCodeFieldsListListQuery.setParameter(0, idLeadsQRCodeFields);
        }
        // The method is synchronized because setParameter and list mutate and read the same Query;
        // if two threads interleaved, each could receive the other's rows.
        return leadsQRCodeFields_LeadsQRCodeFieldsListListQuery.list();
    }

}
