/*
 * Maps MenuTemplate objects to the MENU_TEMPLATE table for greenDAO's AbstractDao, keyed by a Long
 * id. Unlike a String key, the _id column is an INTEGER PRIMARY KEY, so SQLite can generate it
 * when the id is null. updateKeyAfterInsert then copies the new rowid back into the entity. The
 * four Float fields are stored as REAL and written as doubles. All columns follow the order fixed
 * by the Properties ordinals and createTable.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.MenuTemplate;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MENU_TEMPLATE".
 */
public class MenuTemplateDao extends AbstractDao<MenuTemplate, Long> {

    public static final String TABLENAME = "MENU_TEMPLATE";

    /**
     * Properties of entity MenuTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, not ID, and its type is Long. The true flag marks it as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TemplateType = new Property(1, String.class, "templateType", false, "TEMPLATE_TYPE");
        public final static Property TextColor = new Property(2, String.class, "textColor", false, "TEXT_COLOR");
        public final static Property BgColor = new Property(3, String.class, "bgColor", false, "BG_COLOR");
        public final static Property BgImage = new Property(4, String.class, "bgImage", false, "BG_IMAGE");
        public final static Property LinesCount = new Property(5, Integer.class, "linesCount", false, "LINES_COUNT");
        /**
         * BlurMin through OpacityMax are Float fields at ordinals 6 to 9. They map to REAL
         * columns.
         */
        public final static Property BlurMin = new Property(6, Float.class, "blurMin", false, "BLUR_MIN");
        public final static Property BlurMax = new Property(7, Float.class, "blurMax", false, "BLUR_MAX");
        public final static Property OpacityMin = new Property(8, Float.class, "opacityMin", false, "OPACITY_MIN");
        public final static Property OpacityMax = new Property(9, Float.class, "opacityMax", false, "OPACITY_MAX");
    }

    public MenuTemplateDao(DaoConfig config) {
        super(config);
    }

    public MenuTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY without NOT NULL, which makes it SQLite's rowid. An
        // insert that binds no id gets a generated one instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "'MENU_TEMPLATE' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TEMPLATE_TYPE' TEXT," + // 1: templateType
                "'TEXT_COLOR' TEXT," + // 2: textColor
                "'BG_COLOR' TEXT," + // 3: bgColor
                "'BG_IMAGE' TEXT," + // 4: bgImage
                "'LINES_COUNT' INTEGER," + // 5: linesCount
                "'BLUR_MIN' REAL," + // 6: blurMin
                "'BLUR_MAX' REAL," + // 7: blurMax
                "'OPACITY_MIN' REAL," + // 8: opacityMin
                "'OPACITY_MAX' REAL);"); // 9: opacityMax
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MENU_TEMPLATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MenuTemplate entity) {
        // Null fields are skipped below, so clearing first makes them NULL rather than keeping an
        // earlier bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, index 1 stays NULL and SQLite chooses the rowid. For example, with
            // 4 as the largest existing _id, the new row gets 5.
            stmt.bindLong(1, id);
        }
 
        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(2, templateType);
        }
 
        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(3, textColor);
        }
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(4, bgColor);
        }
 
        String bgImage = entity.getBgImage();
        if (bgImage != null) {
            stmt.bindString(5, bgImage);
        }
 
        Integer linesCount = entity.getLinesCount();
        if (linesCount != null) {
            // linesCount has ordinal 5 and binds at index 6. The Integer is widened to long.
            stmt.bindLong(6, linesCount);
        }
 
        Float blurMin = entity.getBlurMin();
        if (blurMin != null) {
            // The Float is widened to double before storing. For example, 0.1f is stored as
            // 0.10000000149011612, and getFloat narrows it back to 0.1f.
            stmt.bindDouble(7, blurMin);
        }
 
        Float blurMax = entity.getBlurMax();
        if (blurMax != null) {
            stmt.bindDouble(8, blurMax);
        }
 
        Float opacityMin = entity.getOpacityMin();
        if (opacityMin != null) {
            stmt.bindDouble(9, opacityMin);
        }
 
        Float opacityMax = entity.getOpacityMax();
        if (opacityMax != null) {
            // opacityMax binds at index 10, the last of the ten parameters.
            stmt.bindDouble(10, opacityMax);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read with getLong, and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MenuTemplate readEntity(Cursor cursor, int offset) {
        MenuTemplate entity = new MenuTemplate();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MenuTemplate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTemplateType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTextColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBgColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBgImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLinesCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // isNull is checked first, so a NULL REAL becomes a null Float rather than whatever
        // getFloat returns for NULL.
        entity.setBlurMin(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setBlurMax(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setOpacityMin(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setOpacityMax(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MenuTemplate entity, long rowId) {
        // Stores the rowid from the insert as the entity's id, so after an insert getId() returns
        // the key. For example, with no id set and 5 generated, the entity's id becomes 5. If the
        // caller set 7, rowId is also 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MenuTemplate entity) {
        // A null entity yields a null key instead of throwing.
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
