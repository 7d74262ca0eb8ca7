/*
 * Persists Credits entities in the CREDITS table, which has an integer _id generated by SQLite
 * plus six optional text fields for text, icon, link and banner data. bindValues writes non-null
 * fields into slots one above their Properties ordinal, and readEntity reads them back at offset
 * plus that ordinal. updateKeyAfterInsert copies the assigned row id onto the entity. No
 * DaoSession is kept and attachEntity is not overridden, so this class gives entities no session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Credits;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CREDITS".
 */
public class CreditsDao extends AbstractDao<Credits, Long> {

    public static final String TABLENAME = "CREDITS";

    /**
     * Properties of entity Credits.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long key mapped to _id, the row id column; its ordinal 0 is also the offset readKey
         * uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property Link = new Property(3, String.class, "link", false, "LINK");
        public final static Property Banner = new Property(4, String.class, "banner", false, "BANNER");
        public final static Property BannerColor = new Property(5, String.class, "bannerColor", false, "BANNER_COLOR");
        public final static Property BannerLink = new Property(6, String.class, "bannerLink", false, "BANNER_LINK");
    }

    public CreditsDao(DaoConfig config) {
        super(config);
    }

    /**
     * Only the base class receives the session.
     */
    public CreditsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so an insert with a null id lets SQLite choose the key;
        // every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "'CREDITS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TEXT' TEXT," + // 1: text
                "'ICON' TEXT," + // 2: icon
                "'LINK' TEXT," + // 3: link
                "'BANNER' TEXT," + // 4: banner
                "'BANNER_COLOR' TEXT," + // 5: bannerColor
                "'BANNER_LINK' TEXT);"); // 6: bannerLink
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CREDITS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Credits entity) {
        // Resets all seven slots to NULL, since the compiled statement is reused and fields
        // skipped below must not inherit values from the previously bound entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An explicit id is used as the row id as given. When id is null, parameter 1 stays
            // NULL and SQLite assigns a row id.
            stmt.bindLong(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(4, link);
        }
 
        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(5, banner);
        }
 
        String bannerColor = entity.getBannerColor();
        if (bannerColor != null) {
            // bannerColor is stored as text exactly as given; nothing here parses or checks it.
            stmt.bindString(6, bannerColor);
        }
 
        String bannerLink = entity.getBannerLink();
        if (bannerLink != null) {
            stmt.bindString(7, bannerLink);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Credits readEntity(Cursor cursor, int offset) {
        Credits entity = new Credits( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // link
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // banner
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bannerColor
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // bannerLink
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Credits entity, int offset) {
        // Fills an existing instance from the row at offset and replaces all seven fields, using
        // null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLink(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBanner(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBannerColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBannerLink(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Credits entity, long rowId) {
        // For example, if SQLite assigns row id 12, the entity's id becomes 12 and 12 is returned,
        // so getKey reports the new key right away.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Credits entity) {
        // Returns null for a null entity as well as for an entity whose id has not been set.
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
