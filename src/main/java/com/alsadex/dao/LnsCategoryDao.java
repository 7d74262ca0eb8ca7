/*
 * Maps LnsCategory objects to rows of the LNS_CATEGORY SQLite table and back, through greenDAO's
 * AbstractDao, keyed by a text id. The Properties ordinals, the column order in createTable, the
 * 1-based bind positions in bindValues and the cursor offsets in readEntity all describe one
 * column layout, so a column change must be made in all four places. Every entity the base class
 * attaches receives the DaoSession given to the constructor. _queryLnsModule_LnsCategoryList
 * reuses one cached query to fetch the categories whose ID_MODULE matches a given module id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "LNS_CATEGORY".
 */
public class LnsCategoryDao extends AbstractDao<LnsCategory, String> {

    /**
     * Must equal the table name spelled out in createTable and dropTable, which do not read this
     * constant.
     */
    public static final String TABLENAME = "LNS_CATEGORY";

    /**
     * Properties of entity LnsCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key. Each ordinal is also the cursor column read at offset
         * plus that ordinal, and one less than the bind position, so Id binds at 1 and
         * DefaultSortId (12) binds at 13.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        /**
         * Color and Count are read with getInt and Prio with getLong, so these Java types decide
         * how the INTEGER columns are narrowed on load.
         */
        public final static Property Color = new Property(4, Integer.class, "color", false, "COLOR");
        public final static Property IdCategoryParent = new Property(5, String.class, "idCategoryParent", false, "ID_CATEGORY_PARENT");
        public final static Property Prio = new Property(6, Long.class, "prio", false, "PRIO");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property IdFieldDescription = new Property(8, String.class, "idFieldDescription", false, "ID_FIELD_DESCRIPTION");
        public final static Property Display = new Property(9, String.class, "display", false, "DISPLAY");
        public final static Property Count = new Property(10, Integer.class, "count", false, "COUNT");
        public final static Property Target = new Property(11, String.class, "target", false, "TARGET");
        public final static Property DefaultSortId = new Property(12, String.class, "defaultSortId", false, "DEFAULT_SORT_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands entities a
     * null session.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and kept for the DAO's lifetime; later calls only swap its single
     * parameter.
     */
    private Query<LnsCategory> lnsModule_LnsCategoryListQuery;

    public LnsCategoryDao(DaoConfig config) {
        super(config);
    }

    public LnsCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'LNS_CATEGORY'
        // (...), so a second call on an existing table causes no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_CATEGORY' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'NAME' TEXT," + // 2: name
                "'ICON' TEXT," + // 3: icon
                "'COLOR' INTEGER," + // 4: color
                "'ID_CATEGORY_PARENT' TEXT," + // 5: idCategoryParent
                "'PRIO' INTEGER," + // 6: prio
                "'TYPE' TEXT," + // 7: type
                "'ID_FIELD_DESCRIPTION' TEXT," + // 8: idFieldDescription
                "'DISPLAY' TEXT," + // 9: display
                "'COUNT' INTEGER," + // 10: count
                "'TARGET' TEXT," + // 11: target
                "'DEFAULT_SORT_ID' TEXT);"); // 12: defaultSortId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsCategory entity) {
        // The statement is reused across rows and null fields are skipped below, so clearing first
        // is what turns a null field into SQL NULL. Without it, a null name would keep the
        // previous row's name.
        stmt.clearBindings();
 
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity with a null id leaves position 1 NULL and
        // the insert fails on that constraint.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        Integer color = entity.getColor();
        if (color != null) {
            // The Integer is unboxed and widened to long for binding, and it is read back with
            // getInt.
            stmt.bindLong(5, color);
        }
 
        String idCategoryParent = entity.getIdCategoryParent();
        if (idCategoryParent != null) {
            stmt.bindString(6, idCategoryParent);
        }
 
        Long prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(7, prio);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        String idFieldDescription = entity.getIdFieldDescription();
        if (idFieldDescription != null) {
            stmt.bindString(9, idFieldDescription);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(10, display);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(11, count);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(12, target);
        }
 
        String defaultSortId = entity.getDefaultSortId();
        if (defaultSortId != null) {
            stmt.bindString(13, defaultSortId);
        }
    }

    /**
     * Called by the base class when it attaches an entity. The session passed on is the one from
     * the two-argument constructor, or null.
     */
    @Override
    protected void attachEntity(LnsCategory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column, which sits first in this entity's block of columns starting at
        // offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsCategory readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so table column i is read
        // at offset + i. Each isNull check keeps SQL NULL as Java null instead of a zero or empty
        // default.
        LnsCategory entity = new LnsCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // color
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // idCategoryParent
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // prio
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // idFieldDescription
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // display
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // count
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // target
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // defaultSortId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsCategory entity, int offset) {
        // Fills an existing instance instead of allocating a new one. It overwrites every field,
        // including setting a field to null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIdCategoryParent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrio(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdFieldDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDisplay(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setTarget(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDefaultSortId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsCategory entity, long rowId) {
        // The key is the caller-supplied text id, not SQLite's rowid, so rowId is ignored and the
        // entity is left unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LnsCategory entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class treat entities as modifiable, which the setter-based
        // readEntity overload requires.
        return true;
    }

    /** Internal query to resolve the "lnsCategoryList" to-many relationship of LnsModule. */
    public synchronized List<LnsCategory> _queryLnsModule_LnsCategoryList(String idModule) {
        // The first call builds WHERE ID_MODULE = ? with idModule as its value, and later calls
        // only rebind parameter 0. The method is synchronized because the cached query's parameter
        // is shared state, so two threads could otherwise swap module ids between setParameter and
        // list. A null idModule matches no rows, since NULL = NULL is not true in SQL.
        if (lnsModule_LnsCategoryListQuery == null) {
            QueryBuilder<LnsCategory> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdModule.eq(idModule));
            lnsModule_LnsCategoryListQuery = queryBuilder.build();
        } else {
            lnsModule_LnsCategoryListQuery.setParameter(0, idModule);
        }
        // The query runs on every call, so the list reflects the current table contents for that
        // module id.
        return lnsModule_LnsCategoryListQuery.list();
    }

}
