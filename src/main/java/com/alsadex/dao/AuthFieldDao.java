/*
 * Persists AuthField objects in a SQLite table of a key plus four text columns through greenDAO's
 * AbstractDao. On save, bindValues first calls the entity's onBeforeSave hook and then binds each
 * non-null field by position. On load, readEntity builds or refills the entity from a cursor, and
 * attachEntity hands it the DaoSession kept by the two-argument constructor. Property ordinal n,
 * cursor column offset+n, statement index n+1 and the CREATE TABLE column order must all stay
 * aligned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AUTH_FIELD".
 */
public class AuthFieldDao extends AbstractDao<AuthField, Long> {

    public static final String TABLENAME = "AUTH_FIELD";

    /**
     * Properties of entity AuthField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdField = new Property(1, String.class, "idField", false, "ID_FIELD");
        public final static Property Fdid = new Property(2, String.class, "fdid", false, "FDID");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        public final static Property Tp = new Property(4, String.class, "tp", false, "TP");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;

    public AuthFieldDao(DaoConfig config) {
        super(config);
    }

    public AuthFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the positions used by bindValues and readEntity; a new column
        // must be added at the same position in all of them.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_FIELD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_FIELD' TEXT," + // 1: idField
                "'FDID' TEXT," + // 2: fdid
                "'LABEL' TEXT," + // 3: label
                "'TP' TEXT);"); // 4: tp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_FIELD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthField entity) {
        stmt.clearBindings();
        // Runs before any getter below is read, so whatever the hook sets on the entity is what
        // gets written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, and SQLite then assigns the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String idField = entity.getIdField();
        if (idField != null) {
            // Strings are bound as they are, so an empty string is stored as empty TEXT, which
            // differs from the NULL written when the field is null.
            stmt.bindString(2, idField);
        }
 
        String fdid = entity.getFdid();
        if (fdid != null) {
            stmt.bindString(3, fdid);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
 
        String tp = entity.getTp();
        if (tp != null) {
            stmt.bindString(5, tp);
        }
    }

    @Override
    protected void attachEntity(AuthField entity) {
        // The base class registers the entity first; the DaoSession this DAO was built with is
        // then handed to the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the ordinal-0 _id column; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthField readEntity(Cursor cursor, int offset) {
        AuthField entity = new AuthField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idField
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fdid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // label
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // tp
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthField entity, int offset) {
        // Updates an existing instance using the same offsets as the constructor form, so the two
        // must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdField(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFdid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthField entity, long rowId) {
        // Copies the SQLite-assigned row id back so that later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthField entity) {
        // A null entity, or one not yet inserted, gives a null key.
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
