/*
 * Maps HomeButton objects to rows of the HOME_BUTTON table for greenDAO's AbstractDao. Writes go
 * through bindValues, which binds each non-null field by position. Reads go through the two
 * readEntity methods, which rebuild fields from the cursor, with Integer fields read as ints and
 * the two Boolean fields stored as 0/1. The table keeps a colour both as COLOR_FILTER_STRING text
 * and as a COLOR_FILTER integer, and this code never converts one into the other. Column order in
 * createTable, Property ordinals, bind indexes and cursor offsets must stay in step.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.HomeButton;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HOME_BUTTON".
 */
public class HomeButtonDao extends AbstractDao<HomeButton, Long> {

    public static final String TABLENAME = "HOME_BUTTON";

    /**
     * Properties of entity HomeButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are cursor indexes relative to the row offset and one less than the bind index;
         * for example, Order is ordinal 8, bind index 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Evt_id is a plain INTEGER column; no foreign-key constraint is declared for it in
         * createTable.
         */
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Module = new Property(4, String.class, "module", false, "MODULE");
        public final static Property Subtitle = new Property(5, String.class, "subtitle", false, "SUBTITLE");
        /**
         * ColorFilterString and ColorFilter are independent columns, and each round-trips only its
         * own value.
         */
        public final static Property ColorFilterString = new Property(6, String.class, "colorFilterString", false, "COLOR_FILTER_STRING");
        public final static Property Position = new Property(7, Integer.class, "position", false, "POSITION");
        /**
         * The column name ORDER is an SQL keyword, so it works only because the DDL quotes it; raw
         * SQL that names it unquoted would fail to parse.
         */
        public final static Property Order = new Property(8, Integer.class, "order", false, "ORDER");
        public final static Property Display = new Property(9, String.class, "display", false, "DISPLAY");
        /**
         * AuthRequired and IsVisible are stored as INTEGER 1 or 0, or NULL when unset.
         */
        public final static Property AuthRequired = new Property(10, Boolean.class, "authRequired", false, "AUTH_REQUIRED");
        public final static Property ModuleId = new Property(11, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Prio = new Property(12, Integer.class, "prio", false, "PRIO");
        public final static Property IsVisible = new Property(13, Boolean.class, "isVisible", false, "IS_VISIBLE");
        public final static Property ColorFilter = new Property(14, Integer.class, "colorFilter", false, "COLOR_FILTER");
    }

    public HomeButtonDao(DaoConfig config) {
        super(config);
    }

    public HomeButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column name is in single quotes; for 'ORDER' this is required, because the bare
        // keyword cannot be a column name.
        db.execSQL("CREATE TABLE " + constraint + "'HOME_BUTTON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'TITLE' TEXT," + // 2: title
                "'ICON' TEXT," + // 3: icon
                "'MODULE' TEXT," + // 4: module
                "'SUBTITLE' TEXT," + // 5: subtitle
                "'COLOR_FILTER_STRING' TEXT," + // 6: colorFilterString
                "'POSITION' INTEGER," + // 7: position
                "'ORDER' INTEGER," + // 8: order
                "'DISPLAY' TEXT," + // 9: display
                "'AUTH_REQUIRED' INTEGER," + // 10: authRequired
                "'MODULE_ID' TEXT," + // 11: moduleId
                "'PRIO' INTEGER," + // 12: prio
                "'IS_VISIBLE' INTEGER," + // 13: isVisible
                "'COLOR_FILTER' INTEGER);"); // 14: colorFilter
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_BUTTON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomeButton entity) {
        // Makes fields skipped below bind as NULL, rather than keep a value from an earlier bind
        // on this statement.
        stmt.clearBindings();
 
        // A null id leaves _id to SQLite, which assigns a rowid that updateKeyAfterInsert copies
        // back.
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
 
        String colorFilterString = entity.getColorFilterString();
        if (colorFilterString != null) {
            stmt.bindString(7, colorFilterString);
        }
 
        // Integer values are widened to long for binding; readEntity narrows them back with
        // getInt, so a value outside int range stored by other code would not round-trip.
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(8, position);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(9, order);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(10, display);
        }
 
        // true binds 1 and false 0; on read, any nonzero value becomes true.
        Boolean authRequired = entity.getAuthRequired();
        if (authRequired != null) {
            stmt.bindLong(11, authRequired ? 1L: 0L);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(12, moduleId);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(13, prio);
        }
 
        // A null isVisible stays NULL in the column and reads back as null, not false.
        Boolean isVisible = entity.getIsVisible();
        if (isVisible != null) {
            stmt.bindLong(14, isVisible ? 1L: 0L);
        }
 
        Integer colorFilter = entity.getColorFilter();
        if (colorFilter != null) {
            stmt.bindLong(15, colorFilter);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeButton readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; NULL columns give null fields, and Boolean
        // columns are read with getShort and compared to 0.
        HomeButton entity = new HomeButton( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // module
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subtitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // colorFilterString
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // position
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // order
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // display
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // authRequired
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // moduleId
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // prio
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isVisible
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // colorFilter
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeButton entity, int offset) {
        // Overwrites every field of the given entity from the row, so NULL columns clear fields
        // that were set before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModule(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubtitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColorFilterString(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPosition(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setOrder(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDisplay(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAuthRequired(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setModuleId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPrio(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsVisible(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setColorFilter(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HomeButton entity, long rowId) {
        // The inserted row's rowid becomes the entity's id, so later updates match this row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(HomeButton entity) {
        // Null for a null entity, and also for one whose id has not been assigned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao change existing HomeButton instances in place, as the key write-back
        // and refresh do.
        return true;
    }

}
