/*
 * Maps LnsAction entities to an eight-column SQLite table through greenDAO's AbstractDao, and
 * resolves the lnsActionList relationship of LnsStructure by a string key. bindValues writes
 * fields at ordinal + 1, and readEntity reads them at offset + ordinal, both in the order fixed by
 * Properties. An entity inserted without an id gets SQLite's row id from updateKeyAfterInsert.
 * _queryLnsStructure_LnsActionList builds one query the first time it runs and afterwards only
 * swaps its parameter, so that cached query is state shared by every caller.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsAction;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "LNS_ACTION".
 */
public class LnsActionDao extends AbstractDao<LnsAction, Long> {

    public static final String TABLENAME = "LNS_ACTION";

    /**
     * Properties of entity LnsAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * IdStructure is a String column. It is the value the relationship query below matches to
         * link actions to a structure.
         */
        public final static Property IdStructure = new Property(1, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property JsonParams = new Property(3, String.class, "jsonParams", false, "JSON_PARAMS");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Prio = new Property(6, Integer.class, "prio", false, "PRIO");
        /**
         * WHERE is an SQL keyword. The CREATE TABLE text quotes every column name, which lets it
         * be used as a column here.
         */
        public final static Property Where = new Property(7, Integer.class, "where", false, "WHERE");
    }

    /**
     * Null until the first relationship lookup, and after that reused with a new parameter on
     * every call.
     */
    private Query<LnsAction> lnsStructure_LnsActionListQuery;

    public LnsActionDao(DaoConfig config) {
        super(config);
    }

    public LnsActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order follows the Properties ordinals. PRIO and WHERE are INTEGER, and _id as
        // INTEGER PRIMARY KEY is the row id.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_ACTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_STRUCTURE' TEXT," + // 1: idStructure
                "'TYPE' TEXT," + // 2: type
                "'JSON_PARAMS' TEXT," + // 3: jsonParams
                "'ICON' TEXT," + // 4: icon
                "'NAME' TEXT," + // 5: name
                "'PRIO' INTEGER," + // 6: prio
                "'WHERE' INTEGER);"); // 7: where
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_ACTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsAction entity) {
        // Null fields below are skipped rather than bound, so clearing is what turns them into
        // NULL instead of leaving the last entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(2, idStructure);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String jsonParams = entity.getJsonParams();
        if (jsonParams != null) {
            stmt.bindString(4, jsonParams);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // The Integer widens to long for binding. getInt reads it back, so values stay within
            // int range as long as they were written through this DAO.
            stmt.bindLong(7, prio);
        }
 
        Integer where = entity.getWhere();
        if (where != null) {
            stmt.bindLong(8, where);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsAction readEntity(Cursor cursor, int offset) {
        // Reads eight columns from offset. With offset 0, prio comes from column 6 and where from
        // column 7, and each NULL becomes null.
        LnsAction entity = new LnsAction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idStructure
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jsonParams
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // prio
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // where
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsAction entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStructure(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJsonParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrio(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWhere(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsAction entity, long rowId) {
        // Stores SQLite's assigned row id, for example 3 after inserting with a null id, as the
        // entity's id, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LnsAction entity) {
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

    /** Internal query to resolve the "lnsActionList" to-many relationship of LnsStructure. */
    public synchronized List<LnsAction> _queryLnsStructure_LnsActionList(String idStructure) {
        // The first call builds the query with idStructure already bound as its only parameter.
        // Later calls skip building and just rebind. synchronized stops one caller's setParameter
        // from changing the query while another caller is between its setParameter and list.
        if (lnsStructure_LnsActionListQuery == null) {
            QueryBuilder<LnsAction> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdStructure.eq(idStructure));
            lnsStructure_LnsActionListQuery = queryBuilder.build();
        } else {
            // Parameter 0 is the value from the single eq condition, so a call with "B" after an
            // earlier "A" now matches ID_STRUCTURE = "B".
            lnsStructure_LnsActionListQuery.setParameter(0, idStructure);
        }
        // Runs the query with the current parameter and returns every LnsAction for that
        // structure, or an empty list when none match.
        return lnsStructure_LnsActionListQuery.list();
    }

}
