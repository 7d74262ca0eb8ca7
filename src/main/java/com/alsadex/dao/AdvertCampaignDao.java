/*
 * Maps rows of the ADVERT_CAMPAIGN table to and from AdvertCampaign objects for the greenDAO base
 * class. Each row is keyed by a text id that the caller supplies, not by a number the database
 * assigns. So readKey reads a string, and updateKeyAfterInsert ignores the row id and returns the
 * entity's own id. Every other step works like the other DAOs here: bindValues binds columns in
 * order, and the readEntity overloads read them back at the given cursor offset.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AdvertCampaign;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ADVERT_CAMPAIGN".
 */
public class AdvertCampaignDao extends AbstractDao<AdvertCampaign, String> {

    public static final String TABLENAME = "ADVERT_CAMPAIGN";

    /**
     * Properties of entity AdvertCampaign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The text key is stored in column "ID", declared TEXT PRIMARY KEY NOT NULL. It is
         * separate from SQLite's rowid.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property TargetType = new Property(2, String.class, "targetType", false, "TARGET_TYPE");
        public final static Property Target = new Property(3, String.class, "target", false, "TARGET");
        public final static Property Src = new Property(4, String.class, "src", false, "SRC");
    }

    public AdvertCampaignDao(DaoConfig config) {
        super(config);
    }

    public AdvertCampaignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of NOT NULL, an entity with a null id cannot be inserted. bindValues leaves
        // parameter 1 as NULL, and SQLite rejects the row with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT_CAMPAIGN' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'TARGET_TYPE' TEXT," + // 2: targetType
                "'TARGET' TEXT," + // 3: target
                "'SRC' TEXT);"); // 4: src
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT_CAMPAIGN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdvertCampaign entity) {
        // Clearing first means a null field below is stored as NULL, not as the value bound for
        // the previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(3, targetType);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(4, target);
        }
 
        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(5, src);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string at offset; a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdvertCampaign readEntity(Cursor cursor, int offset) {
        // Each column from offset to offset plus 4 is read as a string, and a NULL column becomes
        // a null field.
        AdvertCampaign entity = new AdvertCampaign( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // target
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // src
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvertCampaign entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTarget(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSrc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AdvertCampaign entity, long rowId) {
        // rowId is ignored because the key is the caller's text id. An entity inserted with id
        // "c1" keeps "c1" as its key, whatever rowid SQLite used.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AdvertCampaign entity) {
        // A null entity gives a null key.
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
