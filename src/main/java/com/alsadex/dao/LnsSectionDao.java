/*
 * Maps LnsSection entities to rows of the LNS_SECTION SQLite table through greenDAO's AbstractDao,
 * keyed by a Long held in the _id column. The same five columns are described in four places: the
 * Properties ordinals, the CREATE TABLE column order, the 1-based statement indexes in bindValues
 * and the cursor offsets in both readEntity methods. A column change must therefore be made in all
 * four. Writes go through bindValues, reads through readKey and readEntity, and a new row's key
 * comes back through updateKeyAfterInsert. A cached query loads the sections that belong to one
 * LnsStructure.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsSection;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "LNS_SECTION".
 */
public class LnsSectionDao extends AbstractDao<LnsSection, Long> {

    public static final String TABLENAME = "LNS_SECTION";

    /**
     * Properties of entity LnsSection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the key column; its name _id matches the
         * INTEGER PRIMARY KEY declared in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdStructure = new Property(1, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property Prio = new Property(2, Integer.class, "prio", false, "PRIO");
        public final static Property Columns = new Property(3, Integer.class, "columns", false, "COLUMNS");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
    }

    /**
     * Stays null until the first call of _queryLnsStructure_LnsSectionList builds it; after that
     * the same query is reused with only its parameter replaced.
     */
    private Query<LnsSection> lnsStructure_LnsSectionListQuery;

    public LnsSectionDao(DaoConfig config) {
        super(config);
    }

    public LnsSectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS 'LNS_SECTION'
        // (...)", so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SECTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_STRUCTURE' TEXT," + // 1: idStructure
                "'PRIO' INTEGER," + // 2: prio
                "'COLUMNS' INTEGER," + // 3: columns
                "'NAME' TEXT);"); // 4: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SECTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSection entity) {
        // The statement is reused for many entities, so it is cleared first. A field that is null
        // now is skipped below and is written as NULL, not left with the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is ordinal 0 plus one. When id is null nothing is bound, and SQLite picks a
            // row id for the _id INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(2, idStructure);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(3, prio);
        }
 
        Integer columns = entity.getColumns();
        if (columns != null) {
            stmt.bindLong(4, columns);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is always the
        // first of them; a NULL _id reads back as a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsSection readEntity(Cursor cursor, int offset) {
        LnsSection entity = new LnsSection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idStructure
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // prio
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // columns
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStructure(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrio(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setColumns(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsSection entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id SQLite returns on insert is the _id value itself,
        // so it is copied into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LnsSection entity) {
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

    /** Internal query to resolve the "lnsSectionList" to-many relationship of LnsStructure. */
    public synchronized List<LnsSection> _queryLnsStructure_LnsSectionList(String idStructure) {
        if (lnsStructure_LnsSectionListQuery == null) {
            QueryBuilder<LnsSection> queryBuilder = queryBuilder();
            // The value passed on this first call becomes parameter 0 of the built query; later
            // calls only replace that parameter, for example "s2" after "s1".
            queryBuilder.where(Properties.IdStructure.eq(idStructure));
            lnsStructure_LnsSectionListQuery = queryBuilder.build();
        } else {
            lnsStructure_LnsSectionListQuery.setParameter(0, idStructure);
        }
        return lnsStructure_LnsSectionListQuery.list();
    }

}
