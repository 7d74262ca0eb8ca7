/*
 * Stores LnsSettings entities in the LNS_SETTINGS table as thirteen columns, keyed by a Long in
 * _id, using greenDAO's AbstractDao. For every column, four things must stay in step: the ordinal
 * in Properties, the column order in createTable, the bind index in bindValues (ordinal plus one)
 * and the cursor offset in both readEntity methods. Strings are stored as TEXT, and Integers and
 * Booleans as INTEGER. Booleans are written as 1 or 0 and read back as true for any non-zero
 * value. Any field may be null and round-trips as SQL NULL. Unlike the section and sort DAOs, this
 * one declares no relation query.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsSettings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LNS_SETTINGS".
 */
public class LnsSettingsDao extends AbstractDao<LnsSettings, Long> {

    public static final String TABLENAME = "LNS_SETTINGS";

    /**
     * Properties of entity LnsSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boolean argument marks the primary key; only Id sets it, and its column is _id, the
         * INTEGER PRIMARY KEY created in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Filters = new Property(2, String.class, "filters", false, "FILTERS");
        /**
         * Declared Boolean but kept in an INTEGER column; bindValues and both readEntity methods
         * do the 1/0 conversion.
         */
        public final static Property SocialBarActivated = new Property(3, Boolean.class, "socialBarActivated", false, "SOCIAL_BAR_ACTIVATED");
        public final static Property SocialBarParams = new Property(4, String.class, "socialBarParams", false, "SOCIAL_BAR_PARAMS");
        public final static Property DisplayCategoriesCounter = new Property(5, Boolean.class, "displayCategoriesCounter", false, "DISPLAY_CATEGORIES_COUNTER");
        public final static Property HighlightOnTop = new Property(6, Boolean.class, "highlightOnTop", false, "HIGHLIGHT_ON_TOP");
        public final static Property DefaultCat = new Property(7, String.class, "defaultCat", false, "DEFAULT_CAT");
        public final static Property FilterOperator = new Property(8, String.class, "filterOperator", false, "FILTER_OPERATOR");
        public final static Property FilterName = new Property(9, String.class, "filterName", false, "FILTER_NAME");
        /**
         * AloneVersion and Version are plain Integer columns, bound as longs and read with getInt.
         */
        public final static Property AloneVersion = new Property(10, Integer.class, "aloneVersion", false, "ALONE_VERSION");
        public final static Property LightStatus = new Property(11, Boolean.class, "lightStatus", false, "LIGHT_STATUS");
        public final static Property Version = new Property(12, Integer.class, "version", false, "VERSION");
    }

    public LnsSettingsDao(DaoConfig config) {
        super(config);
    }

    public LnsSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gains "IF NOT EXISTS ", so calling it when
        // LNS_SETTINGS already exists leaves the table as it is instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'FILTERS' TEXT," + // 2: filters
                "'SOCIAL_BAR_ACTIVATED' INTEGER," + // 3: socialBarActivated
                "'SOCIAL_BAR_PARAMS' TEXT," + // 4: socialBarParams
                "'DISPLAY_CATEGORIES_COUNTER' INTEGER," + // 5: displayCategoriesCounter
                "'HIGHLIGHT_ON_TOP' INTEGER," + // 6: highlightOnTop
                "'DEFAULT_CAT' TEXT," + // 7: defaultCat
                "'FILTER_OPERATOR' TEXT," + // 8: filterOperator
                "'FILTER_NAME' TEXT," + // 9: filterName
                "'ALONE_VERSION' INTEGER," + // 10: aloneVersion
                "'LIGHT_STATUS' INTEGER," + // 11: lightStatus
                "'VERSION' INTEGER);"); // 12: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSettings entity) {
        // The statement is reused for many entities, so it is cleared first. Every field skipped
        // below because it is null is then written as NULL, not a value left from the previous
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns a row id on insert;
            // updateKeyAfterInsert then copies it back into the entity.
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String filters = entity.getFilters();
        if (filters != null) {
            stmt.bindString(3, filters);
        }
 
        Boolean socialBarActivated = entity.getSocialBarActivated();
        if (socialBarActivated != null) {
            // true binds 1L and false binds 0L. A null Boolean is skipped and stays NULL, so each
            // flag column has three states: true, false and unset.
            stmt.bindLong(4, socialBarActivated ? 1L: 0L);
        }
 
        String socialBarParams = entity.getSocialBarParams();
        if (socialBarParams != null) {
            stmt.bindString(5, socialBarParams);
        }
 
        Boolean displayCategoriesCounter = entity.getDisplayCategoriesCounter();
        if (displayCategoriesCounter != null) {
            stmt.bindLong(6, displayCategoriesCounter ? 1L: 0L);
        }
 
        Boolean highlightOnTop = entity.getHighlightOnTop();
        if (highlightOnTop != null) {
            stmt.bindLong(7, highlightOnTop ? 1L: 0L);
        }
 
        String defaultCat = entity.getDefaultCat();
        if (defaultCat != null) {
            stmt.bindString(8, defaultCat);
        }
 
        String filterOperator = entity.getFilterOperator();
        if (filterOperator != null) {
            stmt.bindString(9, filterOperator);
        }
 
        String filterName = entity.getFilterName();
        if (filterName != null) {
            stmt.bindString(10, filterName);
        }
 
        Integer aloneVersion = entity.getAloneVersion();
        if (aloneVersion != null) {
            // The Integer unboxes and widens to long for bindLong; the column type is INTEGER
            // either way.
            stmt.bindLong(11, aloneVersion);
        }
 
        Boolean lightStatus = entity.getLightStatus();
        if (lightStatus != null) {
            stmt.bindLong(12, lightStatus ? 1L: 0L);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            // Index 13 is the last column: ordinal 12, VERSION.
            stmt.bindLong(13, version);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first of this entity's columns, starting at offset; NULL gives a
        // null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsSettings readEntity(Cursor cursor, int offset) {
        LnsSettings entity = new LnsSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filters
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // socialBarActivated
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // socialBarParams
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // displayCategoriesCounter
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // highlightOnTop
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // defaultCat
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // filterOperator
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // filterName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // aloneVersion
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // lightStatus
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // version
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSettings entity, int offset) {
        // Fills an existing entity with the same column mapping as the constructor path above.
        // Every setter is called, so a NULL column overwrites an earlier value with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilters(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSocialBarActivated(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSocialBarParams(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDisplayCategoriesCounter(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setHighlightOnTop(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setDefaultCat(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFilterOperator(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFilterName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAloneVersion(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLightStatus(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setVersion(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsSettings entity, long rowId) {
        // For an _id INTEGER PRIMARY KEY the insert row id is the key. An entity inserted with a
        // null id, for example, takes the id SQLite assigned, such as 7.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LnsSettings entity) {
        // Returns null both for a null entity and for an entity whose id has not been set or
        // assigned yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update existing rows of this entity, matched by
        // _id.
        return true;
    }

}
