/*
 * Stores AuthentRegistration objects in AUTHENT_REGISTRATION through greenDAO, keyed by a Long _id
 * that sits in the second column, after EVENT_ID. Along with the usual column mapping, it calls
 * the entity's onBeforeSave hook before binding any values. It also passes the DaoSession given to
 * its constructor to every entity it attaches. Because the key is not the first column, readKey,
 * bindValues and both readEntity methods all address it at position 1.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthentRegistration;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AUTHENT_REGISTRATION".
 */
public class AuthentRegistrationDao extends AbstractDao<AuthentRegistration, Long> {

    public static final String TABLENAME = "AUTHENT_REGISTRATION";

    /**
     * Properties of entity AuthentRegistration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * EventId has ordinal 0 and Id has ordinal 1, so the key is read from offset + 1 and bound
         * at parameter 2.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property SubmitLabel = new Property(2, String.class, "submitLabel", false, "SUBMIT_LABEL");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then hands null to each entity.
     */
    private DaoSession daoSession;

    public AuthentRegistrationDao(DaoConfig config) {
        super(config);
    }

    public AuthentRegistrationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTHENT_REGISTRATION' (" + //
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'_id' INTEGER PRIMARY KEY ," + // 1: id
                "'SUBMIT_LABEL' TEXT);"); // 2: submitLabel
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTHENT_REGISTRATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthentRegistration entity) {
        stmt.clearBindings();
        // Runs after the bindings are cleared and before any getter is read, so whatever
        // onBeforeSave sets on the entity is what gets written.
        entity.onBeforeSave();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 2 NULL, so SQLite assigns the next row id to this INTEGER
            // PRIMARY KEY.
            stmt.bindLong(2, id);
        }
 
        String submitLabel = entity.getSubmitLabel();
        if (submitLabel != null) {
            stmt.bindString(3, submitLabel);
        }
    }

    @Override
    protected void attachEntity(AuthentRegistration entity) {
        // The base attach runs first, then the entity receives the session stored by the
        // constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset + 1 because _id is declared second, after EVENT_ID.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AuthentRegistration readEntity(Cursor cursor, int offset) {
        AuthentRegistration entity = new AuthentRegistration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // submitLabel
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthentRegistration entity, int offset) {
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSubmitLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthentRegistration entity, long rowId) {
        // The row id reported by SQLite equals the INTEGER PRIMARY KEY, so it is copied into the
        // entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthentRegistration entity) {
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
