/*
 * Stores MyAgendaForm objects in MY_AGENDA_FORM with greenDAO, keyed by a Long _id. createTable
 * and dropTable manage the schema, bindValues writes fields into a statement by position, and
 * readEntity reads them back from a cursor, both following the Properties ordinals. The Secure
 * flag is the one non-text field: it is a nullable Boolean kept in an INTEGER column.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.MyAgendaForm;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_AGENDA_FORM".
 */
public class MyAgendaFormDao extends AbstractDao<MyAgendaForm, Long> {

    public static final String TABLENAME = "MY_AGENDA_FORM";

    /**
     * Properties of entity MyAgendaForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FieldId = new Property(1, String.class, "fieldId", false, "FIELD_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        /**
         * Secure has three states, true, false and null, which the column keeps as 1, 0 or NULL.
         */
        public final static Property Secure = new Property(4, Boolean.class, "secure", false, "SECURE");
    }

    public MyAgendaFormDao(DaoConfig config) {
        super(config);
    }

    public MyAgendaFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An already present table makes this fail unless ifNotExists is true; _id as INTEGER
        // PRIMARY KEY lets SQLite assign the id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_FORM' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FIELD_ID' TEXT," + // 1: fieldId
                "'NAME' TEXT," + // 2: name
                "'TYPE' TEXT," + // 3: type
                "'SECURE' INTEGER);"); // 4: secure
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_FORM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaForm entity) {
        // Clearing leaves every field that is null below as SQL NULL instead of a value from the
        // previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindString(2, fieldId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Boolean secure = entity.getSecure();
        if (secure != null) {
            // true is written as 1 and false as 0; a null Secure binds nothing and stays NULL.
            stmt.bindLong(5, secure ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; NULL reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaForm readEntity(Cursor cursor, int offset) {
        MyAgendaForm entity = new MyAgendaForm();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaForm entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFieldId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any non-zero value reads as true, so a stored 2 also gives true, while 0 gives false and
        // NULL gives null.
        entity.setSecure(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaForm entity, long rowId) {
        // Copies the rowid SQLite gave the new row into the entity, since here rowid and _id are
        // the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaForm entity) {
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
