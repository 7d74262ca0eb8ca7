/*
 * Maps LeadsQRCodeFields objects to rows of LEADS_QRCODE_FIELDS and lets a LeadsQRCode look up its
 * child rows. Each row points to its parent through ID_LEADS_QRCODE, a plain INTEGER holding a
 * LEADS_QRCODE _id with no foreign-key constraint in the schema. The AbstractDao base class drives
 * the binding, reading and key methods, which share one column order from _id at 0 to ORDER_EXPORT
 * at 8. _queryLeadsQRCode_LeadsQRCodeFieldsList keeps a single compiled query per DAO and re-binds
 * it for each parent, so concurrent callers are serialized on the DAO instance.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsQRCodeFields;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "LEADS_QRCODE_FIELDS".
 */
public class LeadsQRCodeFieldsDao extends AbstractDao<LeadsQRCodeFields, Long> {

    public static final String TABLENAME = "LEADS_QRCODE_FIELDS";

    /**
     * Properties of entity LeadsQRCodeFields.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Holds the parent LeadsQRCode's id; the to-many query at the end of the class filters on
         * this column.
         */
        public final static Property IdLeadsQRCode = new Property(1, Long.class, "idLeadsQRCode", false, "ID_LEADS_QRCODE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        /**
         * One of four boolean columns at positions 4 to 7, each stored as INTEGER 1, 0 or NULL.
         */
        public final static Property IsInQrcode = new Property(4, Boolean.class, "isInQrcode", false, "IS_IN_QRCODE");
        public final static Property IsEditable = new Property(5, Boolean.class, "isEditable", false, "IS_EDITABLE");
        public final static Property IsDisplayed = new Property(6, Boolean.class, "isDisplayed", false, "IS_DISPLAYED");
        public final static Property IsExported = new Property(7, Boolean.class, "isExported", false, "IS_EXPORTED");
        public final static Property OrderExport = new Property(8, Integer.class, "orderExport", false, "ORDER_EXPORT");
    }

    private DaoSession daoSession;

    /**
     * Built lazily on the first relationship lookup and reused afterwards; because it is shared
     * state, the method that uses it is synchronized.
     */
    private Query<LeadsQRCodeFields> leadsQRCode_LeadsQRCodeFieldsListQuery;

    public LeadsQRCodeFieldsDao(DaoConfig config) {
        super(config);
    }

    public LeadsQRCodeFieldsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so a repeat call on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE_FIELDS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_LEADS_QRCODE' INTEGER," + // 1: idLeadsQRCode
                "'TYPE' TEXT," + // 2: type
                "'LABEL' TEXT," + // 3: label
                "'IS_IN_QRCODE' INTEGER," + // 4: isInQrcode
                "'IS_EDITABLE' INTEGER," + // 5: isEditable
                "'IS_DISPLAYED' INTEGER," + // 6: isDisplayed
                "'IS_EXPORTED' INTEGER," + // 7: isExported
                "'ORDER_EXPORT' INTEGER);"); // 8: orderExport
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE_FIELDS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCodeFields entity) {
        // Resets all nine parameters to NULL first, since the statement is reused and any field
        // skipped below would otherwise keep the last row's value.
        stmt.clearBindings();
        // Called before any getter, so the values bound are those left after this hook.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idLeadsQRCode = entity.getIdLeadsQRCode();
        if (idLeadsQRCode != null) {
            // A row stored with NULL here is never returned by the relationship query for a
            // non-null parent id, because SQL equality with NULL is never true.
            stmt.bindLong(2, idLeadsQRCode);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
 
        Boolean isInQrcode = entity.getIsInQrcode();
        if (isInQrcode != null) {
            stmt.bindLong(5, isInQrcode ? 1L: 0L);
        }
 
        Boolean isEditable = entity.getIsEditable();
        if (isEditable != null) {
            stmt.bindLong(6, isEditable ? 1L: 0L);
        }
 
        Boolean isDisplayed = entity.getIsDisplayed();
        if (isDisplayed != null) {
            stmt.bindLong(7, isDisplayed ? 1L: 0L);
        }
 
        Boolean isExported = entity.getIsExported();
        if (isExported != null) {
            stmt.bindLong(8, isExported ? 1L: 0L);
        }
 
        Integer orderExport = entity.getOrderExport();
        if (orderExport != null) {
            // For example, orderExport 3 binds 3L at index 9, which is ordinal 8 plus one.
            stmt.bindLong(9, orderExport);
        }
    }

    @Override
    protected void attachEntity(LeadsQRCodeFields entity) {
        super.attachEntity(entity);
        // Hands the entity the session, which is null when this DAO was built with the
        // one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQRCodeFields readEntity(Cursor cursor, int offset) {
        // Arguments run in column order from offset+0 to offset+8; each isNull check keeps SQL
        // NULL as a Java null rather than 0 or false.
        LeadsQRCodeFields entity = new LeadsQRCodeFields( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idLeadsQRCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // label
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isInQrcode
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isEditable
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isDisplayed
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isExported
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // orderExport
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCodeFields entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdLeadsQRCode(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value becomes true, 0 becomes false, and NULL stays null.
        entity.setIsInQrcode(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsEditable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsDisplayed(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsExported(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setOrderExport(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCodeFields entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, since _id is the rowid alias.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCodeFields entity) {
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

    /** Internal query to resolve the "leadsQRCodeFieldsList" to-many relationship of LeadsQRCode. */
    public synchronized List<LeadsQRCodeFields> _queryLeadsQRCode_LeadsQRCodeFieldsList(Long idLeadsQRCode) {
        // On the first call, builds a query with a single where condition, binds this id as
        // parameter 0, and compiles it once for all later calls.
        if (leadsQRCode_LeadsQRCodeFieldsListQuery == null) {
            QueryBuilder<LeadsQRCodeFields> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdLeadsQRCode.eq(idLeadsQRCode));
            leadsQRCode_LeadsQRCodeFieldsListQuery = queryBuilder.build();
        } else {
            // Later calls only re-bind parameter 0, the one condition set above, to the new parent
            // id instead of rebuilding the query.
            leadsQRCode_LeadsQRCodeFieldsListQuery.setParameter(0, idLeadsQRCode);
        }
        // Returns every row whose ID_LEADS_QRCODE equals the id; no ordering is set, so rows come
        // back in whatever order SQLite returns them.
        return leadsQRCode_LeadsQRCodeFieldsListQuery.list();
    }

}
