/*
 * Maps MyAgenda objects, each holding DRIVER and HELP text, to the MY_AGENDA SQLite table through
 * greenDAO's AbstractDao. The integer key is an alias of SQLite's rowid and is written back after
 * each insert. bindValues and readEntity use the same column order as createTable and the
 * Properties ordinals. Unlike the other DAOs here, it keeps no session and gives entities none.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.MyAgenda;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_AGENDA".
 */
public class MyAgendaDao extends AbstractDao<MyAgenda, Long> {

    /**
     * createTable and dropTable repeat this name literally, so renaming the table means changing
     * all three.
     */
    public static final String TABLENAME = "MY_AGENDA";

    /**
     * Properties of entity MyAgenda.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is _id at ordinal 0, which readKey reads relative to the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Driver = new Property(1, String.class, "driver", false, "DRIVER");
        public final static Property Help = new Property(2, String.class, "help", false, "HELP");
    }

    public MyAgendaDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class. This DAO keeps no field for it and does not
     * override attachEntity.
     */
    public MyAgendaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so an unbound ID lets SQLite assign the
        // next rowid.
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DRIVER' TEXT," + // 1: driver
                "'HELP' TEXT);"); // 2: help
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgenda entity) {
        // Clearing makes skipped null fields NULL instead of leftovers from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null ID nothing is bound, and SQLite chooses the key. For example, the first row
        // in an empty table gets 1.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String driver = entity.getDriver();
        if (driver != null) {
            stmt.bindString(2, driver);
        }
 
        String help = entity.getHelp();
        if (help != null) {
            stmt.bindString(3, help);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgenda readEntity(Cursor cursor, int offset) {
        MyAgenda entity = new MyAgenda();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgenda entity, int offset) {
        // isNull guards keep NULL columns as null fields, because getLong would return 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDriver(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHelp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgenda entity, long rowId) {
        // Copies the assigned rowid into the entity, so an agenda saved with a null ID reports
        // that new ID afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgenda entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows rows to be updated by _id.
        return true;
    }

}
