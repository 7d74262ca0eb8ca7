/*
 * Maps HomeTopButton objects to rows of the HOME_TOP_BUTTON table for greenDAO's AbstractDao,
 * using the same bind-by-position and read-by-offset hooks as the other DAOs. Its columns are a
 * subset of HOME_BUTTON's, with no display, auth or visibility fields. Its column order also
 * differs: PRIO comes before the two colour columns. Index-based code written for HomeButtonDao
 * therefore cannot be reused here. Column order in createTable, Property ordinals, bind indexes
 * and cursor offsets must stay in step.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.HomeTopButton;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HOME_TOP_BUTTON".
 */
public class HomeTopButtonDao extends AbstractDao<HomeTopButton, Long> {

    public static final String TABLENAME = "HOME_TOP_BUTTON";

    /**
     * Properties of entity HomeTopButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are cursor indexes relative to the row offset and one less than bind indexes;
         * Prio is ordinal 8 here, not 12 as in HomeButtonDao.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Module = new Property(4, String.class, "module", false, "MODULE");
        public final static Property Subtitle = new Property(5, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Position = new Property(6, Integer.class, "position", false, "POSITION");
        /**
         * ORDER is an SQL keyword, usable as a column name only because the DDL quotes it.
         */
        public final static Property Order = new Property(7, Integer.class, "order", false, "ORDER");
        public final static Property Prio = new Property(8, Integer.class, "prio", false, "PRIO");
        public final static Property ColorFilterString = new Property(9, String.class, "colorFilterString", false, "COLOR_FILTER_STRING");
        public final static Property ColorFilter = new Property(10, Integer.class, "colorFilter", false, "COLOR_FILTER");
    }

    public HomeTopButtonDao(DaoConfig config) {
        super(config);
    }

    public HomeTopButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Quoting every name lets the 'ORDER' column exist; the order listed here is the order
        // readEntity reads by offset.
        db.execSQL("CREATE TABLE " + constraint + "'HOME_TOP_BUTTON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'TITLE' TEXT," + // 2: title
                "'ICON' TEXT," + // 3: icon
                "'MODULE' TEXT," + // 4: module
                "'SUBTITLE' TEXT," + // 5: subtitle
                "'POSITION' INTEGER," + // 6: position
                "'ORDER' INTEGER," + // 7: order
                "'PRIO' INTEGER," + // 8: prio
                "'COLOR_FILTER_STRING' TEXT," + // 9: colorFilterString
                "'COLOR_FILTER' INTEGER);"); // 10: colorFilter
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_TOP_BUTTON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomeTopButton entity) {
        // Resets all parameters so each null field below ends up bound as NULL, not as a leftover
        // value.
        stmt.clearBindings();
 
        // Without an id, SQLite assigns the rowid, which updateKeyAfterInsert then stores in the
        // entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(5, module);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(6, subtitle);
        }
 
        // Integer fields are widened to long for binding and read back with getInt.
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(7, position);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(8, order);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(9, prio);
        }
 
        // The text colour and integer colour are bound separately; this method never derives one
        // from the other.
        String colorFilterString = entity.getColorFilterString();
        if (colorFilterString != null) {
            stmt.bindString(10, colorFilterString);
        }
 
        Integer colorFilter = entity.getColorFilter();
        if (colorFilter != null) {
            stmt.bindLong(11, colorFilter);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeTopButton readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and NULL columns become null fields.
        HomeTopButton entity = new HomeTopButton( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // module
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subtitle
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // position
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // order
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // prio
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // colorFilterString
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // colorFilter
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeTopButton entity, int offset) {
        // Overwrites every field of the existing entity from the row, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModule(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubtitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPosition(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setOrder(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPrio(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setColorFilterString(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setColorFilter(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HomeTopButton entity, long rowId) {
        // Stores the SQLite-assigned rowid as the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(HomeTopButton entity) {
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
        // Lets AbstractDao write the key and refreshed values into existing HomeTopButton
        // instances.
        return true;
    }

}
