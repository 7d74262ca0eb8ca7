/*
 * Maps BeaconModule entities to the BEACON_MODULE table, which holds only an integer primary key,
 * for greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues writes the
 * id into insert statements, while readEntity and readKey rebuild entities and keys from cursor
 * rows. updateKeyAfterInsert copies the row id SQLite assigns back onto the entity. Entities that
 * pass through a DAO built with the session-aware constructor are given the shared DaoSession in
 * attachEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.BeaconModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BEACON_MODULE".
 */
public class BeaconModuleDao extends AbstractDao<BeaconModule, Long> {

    public static final String TABLENAME = "BEACON_MODULE";

    /**
     * Properties of entity BeaconModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity hands
     * null to every entity.
     */
    private DaoSession daoSession;

    public BeaconModuleDao(DaoConfig config) {
        super(config);
    }

    public BeaconModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it in
        // when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'BEACON_MODULE' (" + //
                "'_id' INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BEACON_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BeaconModule entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, and clearBindings has already reset it to NULL, so
        // SQLite generates the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected void attachEntity(BeaconModule entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BeaconModule readEntity(Cursor cursor, int offset) {
        BeaconModule entity = new BeaconModule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BeaconModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BeaconModule entity, long rowId) {
        // If SQLite assigns row id 5 to an entity inserted with a null id, the entity's id becomes
        // 5 and 5 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BeaconModule entity) {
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
