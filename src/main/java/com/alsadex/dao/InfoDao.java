/*
 * Maps Info entities to rows of the INFO table for the greenDAO framework, which calls these hooks
 * when it inserts, loads, refreshes or updates an entity. Properties fixes each field's ordinal
 * and column name. createTable lays the columns out in that same order, bindValues writes them at
 * ordinal plus one because statement parameters are 1-based, and the read methods take them from
 * cursor offset plus ordinal. The three orders must stay in step, so a new column has to go into
 * each at the same position.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Info;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INFO".
 */
public class InfoDao extends AbstractDao<Info, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out again rather than using this
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "INFO";

    /**
     * Properties of entity Info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 must stay the primary key column "_id", because readKey reads the key from
         * offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Access = new Property(3, String.class, "access", false, "ACCESS");
        public final static Property Descname = new Property(4, String.class, "descname", false, "DESCNAME");
        public final static Property Accessname = new Property(5, String.class, "accessname", false, "ACCESSNAME");
        public final static Property Partnersname = new Property(6, String.class, "partnersname", false, "PARTNERSNAME");
    }

    public InfoDao(DaoConfig config) {
        super(config);
    }

    public InfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are quoted, which lets the SQL keyword DESC serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "'INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'DESC' TEXT," + // 2: desc
                "'ACCESS' TEXT," + // 3: access
                "'DESCNAME' TEXT," + // 4: descname
                "'ACCESSNAME' TEXT," + // 5: accessname
                "'PARTNERSNAME' TEXT);"); // 6: partnersname
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Info entity) {
        // The same compiled statement is reused for many rows, so old bindings are cleared first;
        // a null field is then left unbound and is stored as SQL NULL instead of keeping the
        // previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite chooses a new rowid for the INTEGER PRIMARY KEY
        // column, and updateKeyAfterInsert copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(4, access);
        }
 
        String descname = entity.getDescname();
        if (descname != null) {
            stmt.bindString(5, descname);
        }
 
        String accessname = entity.getAccessname();
        if (accessname != null) {
            stmt.bindString(6, accessname);
        }
 
        String partnersname = entity.getPartnersname();
        if (partnersname != null) {
            stmt.bindString(7, partnersname);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; it is nonzero when the query
        // selects other columns first. A NULL key comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Info readEntity(Cursor cursor, int offset) {
        // Arguments are passed in Properties order, from offset + 0 to offset + 6, which must
        // match the parameter order of the Info constructor; the isNull checks keep NULL columns
        // as null instead of 0 or an empty value.
        Info entity = new Info( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // access
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // descname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accessname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // partnersname
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Info entity, int offset) {
        // Overwrites every field of an existing instance, so a refresh also clears fields whose
        // columns are now NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccess(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccessname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPartnersname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Info entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity so later updates and deletes can
        // find its row; an insert with a null id into an empty table, for example, gets rowId 1,
        // and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Info entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the framework to update existing rows of this table and to refresh
        // entities in place.
        return true;
    }

}
