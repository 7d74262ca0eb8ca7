/*
 * Maps Design objects to rows of the SQLite table DESIGN through greenDAO's AbstractDao, which
 * calls the methods here. createTable and dropTable manage the schema, bindValues copies an
 * entity's fields into a prepared statement for writing, and readKey and readEntity turn a cursor
 * row back into a key or an entity. All of them share one fixed column order, set by the ordinals
 * in Properties: a field sits at the same position in the table definition, in the statement
 * parameters (ordinal plus one) and in the cursor (offset plus ordinal). The key is the numeric
 * _id, which SQLite fills in on insert when the entity has none and which updateKeyAfterInsert
 * then writes back.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Design;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DESIGN".
 */
public class DesignDao extends AbstractDao<Design, Long> {

    /**
     * Table name exposed to callers; createTable and dropTable repeat the same literal instead of
     * using this constant, so the three must be kept in step.
     */
    public static final String TABLENAME = "DESIGN";

    /**
     * Properties of entity Design.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * ordinal 0 is the key _id, a Long that may be null until the row is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HbgColor = new Property(1, String.class, "hbgColor", false, "HBG_COLOR");
        public final static Property HtxtColor = new Property(2, String.class, "htxtColor", false, "HTXT_COLOR");
        public final static Property CtxtColor = new Property(3, String.class, "ctxtColor", false, "CTXT_COLOR");
        public final static Property CbgColor = new Property(4, String.class, "cbgColor", false, "CBG_COLOR");
        public final static Property CbgImage = new Property(5, String.class, "cbgImage", false, "CBG_IMAGE");
        public final static Property CoddColor = new Property(6, String.class, "coddColor", false, "CODD_COLOR");
        public final static Property CevenColor = new Property(7, String.class, "cevenColor", false, "CEVEN_COLOR");
        public final static Property ChColor = new Property(8, String.class, "chColor", false, "CH_COLOR");
        public final static Property CselColor = new Property(9, String.class, "cselColor", false, "CSEL_COLOR");
        /**
         * Evt_id and Mod_id are plain INTEGER columns; createTable declares no constraint on them,
         * so nothing here checks that the rows they refer to exist.
         */
        public final static Property Evt_id = new Property(10, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Mod_id = new Property(11, Long.class, "mod_id", false, "MOD_ID");
        /**
         * Type is an Integer in Java; bindValues widens it to long for binding and readEntity
         * reads it back with getInt.
         */
        public final static Property Type = new Property(12, Integer.class, "type", false, "TYPE");
        public final static Property TitleColor = new Property(13, String.class, "titleColor", false, "TITLE_COLOR");
        public final static Property TitleImage = new Property(14, String.class, "titleImage", false, "TITLE_IMAGE");
        public final static Property FontFamily = new Property(15, String.class, "fontFamily", false, "FONT_FAMILY");
        public final static Property FontStyle = new Property(16, String.class, "fontStyle", false, "FONT_STYLE");
        public final static Property DefaultFont = new Property(17, String.class, "defaultFont", false, "DEFAULT_FONT");
        public final static Property MenuFont = new Property(18, String.class, "menuFont", false, "MENU_FONT");
        public final static Property HeaderFont = new Property(19, String.class, "headerFont", false, "HEADER_FONT");
        /**
         * SectionFont has the last ordinal, 20, so a Design spans 21 cursor columns, read from
         * offset to offset plus 20.
         */
        public final static Property SectionFont = new Property(20, String.class, "sectionFont", false, "SECTION_FONT");
    }

    /**
     * Both constructors only hand their arguments to AbstractDao; this one is used without a
     * DaoSession.
     */
    public DesignDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also passes a DaoSession on to the superclass.
     */
    public DesignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'DESIGN' (...),
        // so running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Property ordinals, because bindValues and readEntity
        // address columns by position. _id INTEGER PRIMARY KEY makes the key the SQLite rowid, and
        // every other column is nullable with no default.
        db.execSQL("CREATE TABLE " + constraint + "'DESIGN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'HBG_COLOR' TEXT," + // 1: hbgColor
                "'HTXT_COLOR' TEXT," + // 2: htxtColor
                "'CTXT_COLOR' TEXT," + // 3: ctxtColor
                "'CBG_COLOR' TEXT," + // 4: cbgColor
                "'CBG_IMAGE' TEXT," + // 5: cbgImage
                "'CODD_COLOR' TEXT," + // 6: coddColor
                "'CEVEN_COLOR' TEXT," + // 7: cevenColor
                "'CH_COLOR' TEXT," + // 8: chColor
                "'CSEL_COLOR' TEXT," + // 9: cselColor
                "'EVT_ID' INTEGER," + // 10: evt_id
                "'MOD_ID' INTEGER," + // 11: mod_id
                "'TYPE' INTEGER," + // 12: type
                "'TITLE_COLOR' TEXT," + // 13: titleColor
                "'TITLE_IMAGE' TEXT," + // 14: titleImage
                "'FONT_FAMILY' TEXT," + // 15: fontFamily
                "'FONT_STYLE' TEXT," + // 16: fontStyle
                "'DEFAULT_FONT' TEXT," + // 17: defaultFont
                "'MENU_FONT' TEXT," + // 18: menuFont
                "'HEADER_FONT' TEXT," + // 19: headerFont
                "'SECTION_FONT' TEXT);"); // 20: sectionFont
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is a no-op rather than an error;
        // either way all stored designs are removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DESIGN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Design entity) {
        // The statement is reused between calls and keeps its earlier bindings, so clearing first
        // makes every field skipped below bind as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one above the ordinal: id, ordinal 0, goes to parameter
        // 1. A null id leaves it NULL, and on insert SQLite then picks a new rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hbgColor = entity.getHbgColor();
        if (hbgColor != null) {
            stmt.bindString(2, hbgColor);
        }
 
        String htxtColor = entity.getHtxtColor();
        if (htxtColor != null) {
            stmt.bindString(3, htxtColor);
        }
 
        String ctxtColor = entity.getCtxtColor();
        if (ctxtColor != null) {
            stmt.bindString(4, ctxtColor);
        }
 
        String cbgColor = entity.getCbgColor();
        if (cbgColor != null) {
            stmt.bindString(5, cbgColor);
        }
 
        String cbgImage = entity.getCbgImage();
        if (cbgImage != null) {
            stmt.bindString(6, cbgImage);
        }
 
        String coddColor = entity.getCoddColor();
        if (coddColor != null) {
            stmt.bindString(7, coddColor);
        }
 
        String cevenColor = entity.getCevenColor();
        if (cevenColor != null) {
            stmt.bindString(8, cevenColor);
        }
 
        String chColor = entity.getChColor();
        if (chColor != null) {
            stmt.bindString(9, chColor);
        }
 
        String cselColor = entity.getCselColor();
        if (cselColor != null) {
            stmt.bindString(10, cselColor);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(11, evt_id);
        }
 
        Long mod_id = entity.getMod_id();
        if (mod_id != null) {
            stmt.bindLong(12, mod_id);
        }
 
        // The Integer is widened to long for bindLong; type 3, for example, is stored as INTEGER 3
        // in column TYPE.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(13, type);
        }
 
        String titleColor = entity.getTitleColor();
        if (titleColor != null) {
            stmt.bindString(14, titleColor);
        }
 
        String titleImage = entity.getTitleImage();
        if (titleImage != null) {
            stmt.bindString(15, titleImage);
        }
 
        String fontFamily = entity.getFontFamily();
        if (fontFamily != null) {
            stmt.bindString(16, fontFamily);
        }
 
        String fontStyle = entity.getFontStyle();
        if (fontStyle != null) {
            stmt.bindString(17, fontStyle);
        }
 
        String defaultFont = entity.getDefaultFont();
        if (defaultFont != null) {
            stmt.bindString(18, defaultFont);
        }
 
        String menuFont = entity.getMenuFont();
        if (menuFont != null) {
            stmt.bindString(19, menuFont);
        }
 
        String headerFont = entity.getHeaderFont();
        if (headerFont != null) {
            stmt.bindString(20, headerFont);
        }
 
        // Last binding: sectionFont, ordinal 20, uses parameter 21, the highest index the
        // statement takes.
        String sectionFont = entity.getSectionFont();
        if (sectionFont != null) {
            stmt.bindString(21, sectionFont);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, offset plus 0; checking isNull first
        // turns a NULL column into a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Design readEntity(Cursor cursor, int offset) {
        // Builds a new Design from 21 consecutive columns starting at offset, so the same code can
        // read a Design whose columns begin later in a wider cursor. With offset 5, cbgImage
        // (ordinal 5) is read from cursor column 10. Every column is checked with isNull so that
        // NULL becomes a Java null.
        Design entity = new Design( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hbgColor
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // htxtColor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ctxtColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cbgColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cbgImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // coddColor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cevenColor
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chColor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cselColor
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // evt_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // mod_id
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // titleColor
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // titleImage
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fontFamily
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fontStyle
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // defaultFont
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // menuFont
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // headerFont
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // sectionFont
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Design entity, int offset) {
        // Fills an existing instance instead of allocating one, with the same ordinals and null
        // checks as the other readEntity; every field is overwritten, so earlier values are
        // discarded, including non-null ones that become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHbgColor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHtxtColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCtxtColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCbgColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCbgImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoddColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCevenColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCselColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEvt_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMod_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTitleColor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTitleImage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFontFamily(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFontStyle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDefaultFont(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMenuFont(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setHeaderFont(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSectionFont(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Design entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the rowid SQLite assigned is the _id value. It is
        // therefore stored on the entity and returned as its key: a Design inserted with id null
        // comes back with, say, id 42 set.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Design entity) {
        // Returns null for a null entity instead of throwing, and also null for a Design whose id
        // has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true reports to AbstractDao that Design rows may be updated and existing
        // instances refreshed from the database.
        return true;
    }

}
