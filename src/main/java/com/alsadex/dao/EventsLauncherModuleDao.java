/*
 * Maps EventsLauncherModule objects to the SQLite table EVENTS_LAUNCHER_MODULE through greenDAO.
 * The table holds a text id as primary key and a nullable addCode flag stored as INTEGER. As in
 * DownloadDao, the key comes from the entity rather than from SQLite.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.EventsLauncherModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EVENTS_LAUNCHER_MODULE".
 */
public class EventsLauncherModuleDao extends AbstractDao<EventsLauncherModule, String> {

    public static final String TABLENAME = "EVENTS_LAUNCHER_MODULE";

    /**
     * Properties of entity EventsLauncherModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id is a String key and must be set before insert, because the NOT NULL primary key
         * column rejects both a null id and a duplicate one.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property AddCode = new Property(1, Boolean.class, "addCode", false, "ADD_CODE");
    }

    public EventsLauncherModuleDao(DaoConfig config) {
        super(config);
    }

    public EventsLauncherModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EVENTS_LAUNCHER_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ADD_CODE' INTEGER);"); // 1: addCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENTS_LAUNCHER_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventsLauncherModule entity) {
        // Clearing matters because otherwise a null addCode would keep the flag bound for the
        // previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Boolean addCode = entity.getAddCode();
        if (addCode != null) {
            // true becomes 1 and false 0; a null flag is stored as NULL.
            stmt.bindLong(2, addCode ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventsLauncherModule readEntity(Cursor cursor, int offset) {
        // addCode is read with getShort and any nonzero value counts as true; NULL gives null.
        EventsLauncherModule entity = new EventsLauncherModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // addCode
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventsLauncherModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAddCode(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(EventsLauncherModule entity, long rowId) {
        // The insert rowid is not used, since the text id the entity already holds is the key.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(EventsLauncherModule entity) {
        // A null entity yields a null key instead of an exception.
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
