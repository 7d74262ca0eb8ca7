/*
 * Stores AuthStructure objects in AUTH_STRUCTURE through greenDAO, keyed by a String in the _ID
 * column rather than by a numeric row id. Each row is tied to an AuthentRegistration through
 * REGISTRATION_ID. _queryAuthentRegistration_AuthStructureList fetches all rows for one
 * registration id with a query that is built once and then reused. Because the key is text, the
 * caller has to set _id before inserting: nothing in the insert path supplies one, and
 * updateKeyAfterInsert only echoes the value already on the entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthStructure;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "AUTH_STRUCTURE".
 */
public class AuthStructureDao extends AbstractDao<AuthStructure, String> {

    public static final String TABLENAME = "AUTH_STRUCTURE";

    /**
     * Properties of entity AuthStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is a String with Java name _id and column _ID. Ordinal 0 puts it first
         * in each row and at statement parameter 1.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property RegistrationId = new Property(1, Long.class, "registrationId", false, "REGISTRATION_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ModerationDesc = new Property(3, String.class, "moderationDesc", false, "MODERATION_DESC");
        public final static Property ModerationButton = new Property(4, String.class, "moderationButton", false, "MODERATION_BUTTON");
    }

    /**
     * Built by the first relationship lookup and reused afterwards, with only its registration id
     * parameter replaced; access is serialized by the synchronized method that uses it.
     */
    private Query<AuthStructure> authentRegistration_AuthStructureListQuery;

    public AuthStructureDao(DaoConfig config) {
        super(config);
    }

    public AuthStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The TEXT key is declared NOT NULL, so an insert whose entity has a null _id fails with a
        // constraint error instead of receiving an automatic value.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_STRUCTURE' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'REGISTRATION_ID' INTEGER," + // 1: registrationId
                "'TITLE' TEXT," + // 2: title
                "'MODERATION_DESC' TEXT," + // 3: moderationDesc
                "'MODERATION_BUTTON' TEXT);"); // 4: moderationButton
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_STRUCTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthStructure entity) {
        // Resets every parameter to NULL first, so the null checks below can simply skip a field
        // and have it stored as NULL.
        stmt.clearBindings();
 
        String _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, which the NOT NULL key column rejects on insert.
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        Long registrationId = entity.getRegistrationId();
        if (registrationId != null) {
            // registrationId is the link used by the relationship query. A null here stores NULL,
            // and such a row is never returned by that query.
            stmt.bindLong(2, registrationId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String moderationDesc = entity.getModerationDesc();
        if (moderationDesc != null) {
            stmt.bindString(4, moderationDesc);
        }
 
        String moderationButton = entity.getModerationButton();
        if (moderationButton != null) {
            stmt.bindString(5, moderationButton);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is text, so it is read with getString; a NULL cell yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthStructure readEntity(Cursor cursor, int offset) {
        // The arguments must follow the constructor's parameter order, which here matches the
        // column order: _id, registrationId, title, moderationDesc, moderationButton.
        AuthStructure entity = new AuthStructure( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // registrationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // moderationDesc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // moderationButton
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthStructure entity, int offset) {
        // Refreshes an existing object in place using the same positions as the constructor call
        // above, so both readers must change together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRegistrationId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModerationDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModerationButton(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AuthStructure entity, long rowId) {
        // The rowId SQLite reports is ignored because a TEXT primary key is separate from the
        // table's row id. The entity's own _id, already bound into the insert, is returned
        // unchanged as the key.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AuthStructure entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "authStructureList" to-many relationship of AuthentRegistration. */
    public synchronized List<AuthStructure> _queryAuthentRegistration_AuthStructureList(Long registrationId) {
        // On the first call the condition REGISTRATION_ID equal to the given id is built and
        // stored. Every later call only swaps parameter 0, for example from 5 to 8, and reruns the
        // stored query.
        if (authentRegistration_AuthStructureListQuery == null) {
            QueryBuilder<AuthStructure> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.RegistrationId.eq(registrationId));
            authentRegistration_AuthStructureListQuery = queryBuilder.build();
        } else {
            authentRegistration_AuthStructureListQuery.setParameter(0, registrationId);
        }
        // Returns all rows for that registration, or an empty list when none match.
        return authentRegistration_AuthStructureListQuery.list();
    }

}
