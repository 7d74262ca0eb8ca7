/*
 * Persists MyAgendaV4Module to MY_AGENDA_V4_MODULE with greenDAO, keyed by a String id rather than
 * a numeric rowid. createTable and dropTable handle the schema, while bindValues and readEntity
 * move the id, name and webapp fields by the Properties ordinals. Because the key is text, the
 * caller must set id before inserting, and the insert never changes it.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.MyAgendaV4Module;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_AGENDA_V4_MODULE".
 */
public class MyAgendaV4ModuleDao extends AbstractDao<MyAgendaV4Module, String> {

    public static final String TABLENAME = "MY_AGENDA_V4_MODULE";

    /**
     * Properties of entity MyAgendaV4Module.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Webapp = new Property(2, String.class, "webapp", false, "WEBAPP");
    }

    public MyAgendaV4ModuleDao(DaoConfig config) {
        super(config);
    }

    public MyAgendaV4ModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so a plain insert whose id is null fails, and one
        // reusing an existing id fails as a duplicate key.
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_V4_MODULE' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'WEBAPP' TEXT);"); // 2: webapp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_V4_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaV4Module entity) {
        // Clearing first means a null name or webapp is stored as NULL, not a leftover value from
        // an earlier entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String webapp = entity.getWebapp();
        if (webapp != null) {
            stmt.bindString(3, webapp);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read with getString, matching the TEXT column; a NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaV4Module readEntity(Cursor cursor, int offset) {
        MyAgendaV4Module entity = new MyAgendaV4Module();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaV4Module entity, int offset) {
        // Columns are read at offset, offset+1 and offset+2, the same order bindValues uses for
        // parameters 1 to 3.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWebapp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MyAgendaV4Module entity, long rowId) {
        // rowId is ignored because the SQLite rowid is not this table's key, so the id the entity
        // already carries is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MyAgendaV4Module entity) {
        if(entity != null) {
            // A null entity gives a null key instead of throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets existing modules be updated by their id.
        return true;
    }

}
