/*
 * Maps MyAgendaEvent objects to rows of MY_AGENDA_EVENT through greenDAO's AbstractDao, keyed by a
 * Long in the _id column. createTable and dropTable manage the schema, bindValues writes an entity
 * into a statement, and readEntity rebuilds one from a cursor row. Both follow the Properties
 * ordinals: ordinal n is statement parameter n+1 and cursor column offset+n. Adding or moving a
 * field therefore means changing all three lists together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.MyAgendaEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "MY_AGENDA_EVENT".
 */
public class MyAgendaEventDao extends AbstractDao<MyAgendaEvent, Long> {

    public static final String TABLENAME = "MY_AGENDA_EVENT";

    /**
     * Properties of entity MyAgendaEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the position shared by bindValues and readEntity, true marks Id as
         * the primary key, and the last argument is the column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NameId = new Property(1, Long.class, "nameId", false, "NAME_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property Company = new Property(4, String.class, "company", false, "COMPANY");
        public final static Property User = new Property(5, String.class, "user", false, "USER");
        public final static Property Location = new Property(6, String.class, "location", false, "LOCATION");
        /**
         * The two dates are Date fields kept in INTEGER columns as their getTime() milliseconds.
         */
        public final static Property StartDate = new Property(7, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(8, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property Target = new Property(9, String.class, "target", false, "TARGET");
        public final static Property Targettype = new Property(10, String.class, "targettype", false, "TARGETTYPE");
    }

    public MyAgendaEventDao(DaoConfig config) {
        super(config);
    }

    public MyAgendaEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, so an insert with a null id gets a new
        // one, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_EVENT' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME_ID' INTEGER," + // 1: nameId
                "'NAME' TEXT," + // 2: name
                "'DESC' TEXT," + // 3: desc
                "'COMPANY' TEXT," + // 4: company
                "'USER' TEXT," + // 5: user
                "'LOCATION' TEXT," + // 6: location
                "'START_DATE' INTEGER," + // 7: startDate
                "'END_DATE' INTEGER," + // 8: endDate
                "'TARGET' TEXT," + // 9: target
                "'TARGETTYPE' TEXT);"); // 10: targettype
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaEvent entity) {
        // The statement is reused, so clearing first makes every field skipped below for being
        // null go in as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are one-based: id at ordinal 0 is parameter 1, and each later field is
            // its ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindLong(2, nameId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(5, company);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(6, user);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(7, location);
        }
 
        Date startDate = entity.getStartDate();
        if (startDate != null) {
            // A date is written as its millisecond count; a Date of 1000 ms after the epoch is
            // stored as 1000 and read back as new Date(1000).
            stmt.bindLong(8, startDate.getTime());
        }
 
        Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(9, endDate.getTime());
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(10, target);
        }
 
        String targettype = entity.getTargettype();
        if (targettype != null) {
            stmt.bindString(11, targettype);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, 0 for a plain query and higher
        // when other columns come first; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaEvent readEntity(Cursor cursor, int offset) {
        MyAgendaEvent entity = new MyAgendaEvent();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaEvent entity, int offset) {
        // Each isNull check keeps SQL NULL as Java null; the column at offset+n must be the field
        // with ordinal n.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNameId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompany(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setEndDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setTarget(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTargettype(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaEvent entity, long rowId) {
        // rowId is the rowid SQLite gave the new row, the same value as _id here, so the entity
        // ends up holding the key it was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing events from this entity.
        return true;
    }

}
