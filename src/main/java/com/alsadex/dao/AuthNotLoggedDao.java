/*
 * Stores AuthNotLogged objects as rows of the AUTH_NOT_LOGGED SQLite table through greenDAO's
 * AbstractDao, keyed by a Long held in the _id column. createTable and dropTable manage the
 * schema. bindValues copies an entity's five fields into an insert or update statement. readKey
 * and the two readEntity methods turn a cursor row back into a key or an object. Every method
 * addresses columns by position, so the column order in createTable, the Property ordinals and the
 * bind and cursor indices must stay in step.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthNotLogged;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AUTH_NOT_LOGGED".
 */
public class AuthNotLoggedDao extends AbstractDao<AuthNotLogged, Long> {

    public static final String TABLENAME = "AUTH_NOT_LOGGED";

    /**
     * Properties of entity AuthNotLogged.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position within a row, and the matching statement parameter
         * is the ordinal plus one because SQLite counts parameters from 1. For example, Locked at
         * ordinal 4 binds to parameter 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Button = new Property(3, String.class, "button", false, "BUTTON");
        public final static Property Locked = new Property(4, String.class, "locked", false, "LOCKED");
    }

    public AuthNotLoggedDao(DaoConfig config) {
        super(config);
    }

    public AuthNotLoggedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_NOT_LOGGED' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'DESCRIPTION' TEXT," + // 2: description
                "'BUTTON' TEXT," + // 3: button
                "'LOCKED' TEXT);"); // 4: locked
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_NOT_LOGGED'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthNotLogged entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is therefore stored as NULL, instead of keeping a value bound earlier on the same
        // statement for another entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then chooses the next row id itself for
        // this INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String button = entity.getButton();
        if (button != null) {
            stmt.bindString(4, button);
        }
 
        String locked = entity.getLocked();
        if (locked != null) {
            stmt.bindString(5, locked);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, hence offset + 0. The offset lets the
        // same code read the entity when its columns do not start at the cursor's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthNotLogged readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before its getter is called, so a SQL NULL becomes a
        // null field rather than a getter's default such as 0.
        AuthNotLogged entity = new AuthNotLogged( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // button
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // locked
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthNotLogged entity, int offset) {
        // Uses the same column positions as the constructor call above, so a change to the column
        // layout must be made in both readers.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setButton(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocked(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthNotLogged entity, long rowId) {
        // For an INTEGER PRIMARY KEY column SQLite's row id is the key itself, so the id reported
        // by the insert is stored on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthNotLogged entity) {
        // A null entity yields a null key instead of a NullPointerException.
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
