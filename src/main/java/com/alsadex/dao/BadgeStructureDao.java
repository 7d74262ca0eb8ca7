/*
 * Stores BadgeStructure objects in BADGE_STRUCTURE through greenDAO, keyed by a Long _id, with
 * ID_STRUCTURE, TYPE and DISPLAY_CODE held as text. The mapping follows the column order in
 * createTable for binding and for both cursor readers. Like AuthentRegistrationDao, it keeps the
 * DaoSession given to its constructor and passes it to each entity in attachEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.BadgeStructure;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BADGE_STRUCTURE".
 */
public class BadgeStructureDao extends AbstractDao<BadgeStructure, Long> {

    public static final String TABLENAME = "BADGE_STRUCTURE";

    /**
     * Properties of entity BadgeStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * IdStructure is text, not a number, so it is bound with bindString and read with
         * getString.
         */
        public final static Property IdStructure = new Property(1, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property DisplayCode = new Property(3, String.class, "displayCode", false, "DISPLAY_CODE");
    }

    /**
     * Filled only by the two-argument constructor and handed to every entity in attachEntity. It
     * stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public BadgeStructureDao(DaoConfig config) {
        super(config);
    }

    public BadgeStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions used everywhere else: _id 0, ID_STRUCTURE 1, TYPE
        // 2, DISPLAY_CODE 3.
        db.execSQL("CREATE TABLE " + constraint + "'BADGE_STRUCTURE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_STRUCTURE' TEXT," + // 1: idStructure
                "'TYPE' TEXT," + // 2: type
                "'DISPLAY_CODE' TEXT);"); // 3: displayCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BADGE_STRUCTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BadgeStructure entity) {
        // The reset lets each null field below be skipped and stored as NULL, without keeping a
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the row id for the INTEGER
            // PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(2, idStructure);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String displayCode = entity.getDisplayCode();
        if (displayCode != null) {
            stmt.bindString(4, displayCode);
        }
    }

    @Override
    protected void attachEntity(BadgeStructure entity) {
        // The base attach runs first; the entity then receives the session stored above.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first column, so the key is read at offset + 0; a NULL cell yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BadgeStructure readEntity(Cursor cursor, int offset) {
        // The constructor arguments must match its parameter order and the column positions 0 to
        // 3.
        BadgeStructure entity = new BadgeStructure( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idStructure
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // displayCode
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BadgeStructure entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStructure(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Uses the same positions as the constructor call above, so both readers must change
        // together.
        entity.setDisplayCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BadgeStructure entity, long rowId) {
        // For this INTEGER PRIMARY KEY the row id is the key, so it is written back into the
        // entity and returned.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BadgeStructure entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao set fields on existing BadgeStructure objects, such as the id
        // after an insert.
        return true;
    }

}
