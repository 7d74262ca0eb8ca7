/*
 * Stores AuthProfileMenu objects in AUTH_PROFILE_MENU through greenDAO, keyed by a Long _id; each
 * row names its owner in the AUTH_GENERAL_ID column. Schema, binding and cursor mapping all follow
 * the column order declared in createTable. readEntity does not use a full constructor: it creates
 * an empty object and fills it with the in-place readEntity, so the column mapping lives in one
 * method. _queryAuthGeneral_AuthProfileMenuList returns every menu row for one AuthGeneral id and
 * reuses a single built query across calls.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthProfileMenu;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "AUTH_PROFILE_MENU".
 */
public class AuthProfileMenuDao extends AbstractDao<AuthProfileMenu, Long> {

    public static final String TABLENAME = "AUTH_PROFILE_MENU";

    /**
     * Properties of entity AuthProfileMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        /**
         * Position is an Integer stored in an INTEGER column. It is written with bindLong and read
         * back with getInt.
         */
        public final static Property Position = new Property(3, Integer.class, "position", false, "POSITION");
        public final static Property AuthGeneralId = new Property(4, Long.class, "authGeneralId", false, "AUTH_GENERAL_ID");
    }

    /**
     * Built on the first relationship lookup and reused afterwards. Only its single parameter
     * changes between calls, and the synchronized method below is the only place that changes it.
     */
    private Query<AuthProfileMenu> authGeneral_AuthProfileMenuListQuery;

    public AuthProfileMenuDao(DaoConfig config) {
        super(config);
    }

    public AuthProfileMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_PROFILE_MENU' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'TEXT' TEXT," + // 2: text
                "'POSITION' INTEGER," + // 3: position
                "'AUTH_GENERAL_ID' INTEGER);"); // 4: authGeneralId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_PROFILE_MENU'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthProfileMenu entity) {
        // Without this reset, a null type, text, position or owner id would keep whatever an
        // earlier call bound to that parameter.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            // The Integer unboxes to int and widens to long for bindLong, so a position of 3 is
            // stored as the integer 3.
            stmt.bindLong(4, position);
        }
 
        Long authGeneralId = entity.getAuthGeneralId();
        if (authGeneralId != null) {
            // A row stored with a NULL AUTH_GENERAL_ID never satisfies the equality condition in
            // the relationship query below, because NULL compared with any value is not true in
            // SQL.
            stmt.bindLong(5, authGeneralId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthProfileMenu readEntity(Cursor cursor, int offset) {
        // Creating an empty object and delegating keeps every column index in the in-place
        // readEntity, so the two readers cannot drift apart.
        AuthProfileMenu entity = new AuthProfileMenu();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthProfileMenu entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // getInt matches the Integer property. A stored 3 becomes Integer 3, while a NULL cell
        // stays null instead of becoming 0.
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAuthGeneralId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthProfileMenu entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id from the insert is the key and is written
        // back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthProfileMenu entity) {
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

    /** Internal query to resolve the "authProfileMenuList" to-many relationship of AuthGeneral. */
    public synchronized List<AuthProfileMenu> _queryAuthGeneral_AuthProfileMenuList(Long authGeneralId) {
        // On the first call the builder makes a query with one condition, AUTH_GENERAL_ID equal to
        // the given id, and keeps it. Later calls only replace parameter 0, so asking for 7 and
        // then 9 runs the same stored query twice with different values.
        if (authGeneral_AuthProfileMenuListQuery == null) {
            QueryBuilder<AuthProfileMenu> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.AuthGeneralId.eq(authGeneralId));
            authGeneral_AuthProfileMenuListQuery = queryBuilder.build();
        } else {
            authGeneral_AuthProfileMenuListQuery.setParameter(0, authGeneralId);
        }
        // Runs the query and returns every matching row; the list is empty when no row has that
        // owner id.
        return authGeneral_AuthProfileMenuListQuery.list();
    }

}
