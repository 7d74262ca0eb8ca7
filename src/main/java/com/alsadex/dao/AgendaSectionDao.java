/*
 * Maps rows of the AGENDA_SECTION table to and from AgendaSection objects for the greenDAO base
 * class. Each row is an integer key that the database assigns plus an ID_EVENT integer. bindValues
 * writes both columns, readKey and the readEntity overloads read them back at a cursor offset, and
 * updateKeyAfterInsert stores the new rowid. No DaoSession is kept and none is attached to
 * entities.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AgendaSection;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AGENDA_SECTION".
 */
public class AgendaSectionDao extends AbstractDao<AgendaSection, Long> {

    public static final String TABLENAME = "AGENDA_SECTION";

    /**
     * Properties of entity AgendaSection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ID_EVENT is a plain INTEGER column; no foreign key or index is declared for it here.
         */
        public final static Property IdEvent = new Property(1, Long.class, "idEvent", false, "ID_EVENT");
    }

    public AgendaSectionDao(DaoConfig config) {
        super(config);
    }

    public AgendaSectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only two columns are created. With ifNotExists true, an existing table is left as it is.
        db.execSQL("CREATE TABLE " + constraint + "'AGENDA_SECTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_EVENT' INTEGER);"); // 1: idEvent
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AGENDA_SECTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AgendaSection entity) {
        // Clearing first keeps a null idEvent from reusing the previous entity's binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            // A null idEvent leaves parameter 2 unbound, so it is stored as NULL.
            stmt.bindLong(2, idEvent);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset, and a NULL column gives null rather than getLong's value for
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AgendaSection readEntity(Cursor cursor, int offset) {
        // With offset 0, the id comes from column 0 and idEvent from column 1.
        AgendaSection entity = new AgendaSection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // idEvent
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AgendaSection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEvent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AgendaSection entity, long rowId) {
        // The rowid SQLite assigned, for example 9, is written back as the id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AgendaSection entity) {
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
