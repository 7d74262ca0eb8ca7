/*
 * Maps LeadsQRCode objects to rows of the LEADS_QRCODE table for greenDAO's AbstractDao, which
 * calls into this class. bindValues fills a prepared insert or update statement, the readEntity
 * methods build or refresh an entity from a cursor row, and the key methods move _id between row
 * and object. Column order is the shared contract. The Properties ordinals, the CREATE TABLE list,
 * the 1-based bind indices and the cursor offsets must stay aligned, so adding a column means
 * updating all four.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsQRCode;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LEADS_QRCODE".
 */
public class LeadsQRCodeDao extends AbstractDao<LeadsQRCode, Long> {

    public static final String TABLENAME = "LEADS_QRCODE";

    /**
     * Properties of entity LeadsQRCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; ordinal
         * n is bound at index n+1 and read at offset+n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Separator = new Property(3, String.class, "separator", false, "SEPARATOR");
        public final static Property Prefix = new Property(4, String.class, "prefix", false, "PREFIX");
        public final static Property Encode = new Property(5, String.class, "encode", false, "ENCODE");
        public final static Property HasLandingPage = new Property(6, Boolean.class, "hasLandingPage", false, "HAS_LANDING_PAGE");
        public final static Property FieldsCount = new Property(7, Integer.class, "fieldsCount", false, "FIELDS_COUNT");
    }

    /**
     * Null when the one-argument constructor is used, so attachEntity then hands entities a null
     * session.
     */
    private DaoSession daoSession;

    public LeadsQRCodeDao(DaoConfig config) {
        super(config);
    }

    public LeadsQRCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted without
        // an id gets one assigned by the database.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'TYPE' TEXT," + // 2: type
                "'SEPARATOR' TEXT," + // 3: separator
                "'PREFIX' TEXT," + // 4: prefix
                "'ENCODE' TEXT," + // 5: encode
                "'HAS_LANDING_PAGE' INTEGER," + // 6: hasLandingPage
                "'FIELDS_COUNT' INTEGER);"); // 7: fieldsCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCode entity) {
        // The statement is reused for every row, and clearing sets all parameters back to NULL, so
        // a null field below is stored as NULL instead of the previous entity's value.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it changes on the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String separator = entity.getSeparator();
        if (separator != null) {
            stmt.bindString(4, separator);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(5, prefix);
        }
 
        String encode = entity.getEncode();
        if (encode != null) {
            stmt.bindString(6, encode);
        }
 
        Boolean hasLandingPage = entity.getHasLandingPage();
        if (hasLandingPage != null) {
            // TRUE binds 1 and FALSE binds 0; null stays unbound and comes back as null from
            // readEntity.
            stmt.bindLong(7, hasLandingPage ? 1L: 0L);
        }
 
        Integer fieldsCount = entity.getFieldsCount();
        if (fieldsCount != null) {
            stmt.bindLong(8, fieldsCount);
        }
    }

    @Override
    protected void attachEntity(LeadsQRCode entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is the column at
        // offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQRCode readEntity(Cursor cursor, int offset) {
        LeadsQRCode entity = new LeadsQRCode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // separator
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // prefix
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // encode
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // hasLandingPage
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // fieldsCount
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCode entity, int offset) {
        // Overwrites every field of an existing entity and sets null where the row holds NULL, so
        // no earlier value survives the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSeparator(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrefix(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEncode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads as true, 0 as false.
        entity.setHasLandingPage(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setFieldsCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCode entity, long rowId) {
        // rowId is the value SQLite assigned, which equals _id because _id aliases the rowid; for
        // example, an entity inserted with a null id gets setId(42) if SQLite assigned row 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCode entity) {
        // A null entity yields a null key rather than an exception.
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
