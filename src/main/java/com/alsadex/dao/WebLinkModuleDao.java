/*
 * A greenDAO mapping between WebLinkModule and a four-column SQLite table keyed by a text id.
 * createTable and dropTable create and remove the table, bindValues writes an entity into a
 * prepared statement, and readEntity and readKey rebuild it from a cursor. Four things must stay
 * in the same order: the columns in the CREATE statement, the Property ordinals, the 1-based bind
 * indexes and the cursor offsets. Column n is bound at index n+1 and read at offset+n, so adding
 * or moving a column means changing all four together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.WebLinkModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WEB_LINK_MODULE".
 */
public class WebLinkModuleDao extends AbstractDao<WebLinkModule, String> {

    public static final String TABLENAME = "WEB_LINK_MODULE";

    /**
     * Properties of entity WebLinkModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make id the primary key. It is the value that getKey and
         * readKey return.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property DisplayOption = new Property(3, String.class, "displayOption", false, "DISPLAY_OPTION");
    }

    public WebLinkModuleDao(DaoConfig config) {
        super(config);
    }

    public WebLinkModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is. With false, execSQL throws
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WEB_LINK_MODULE' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'URL' TEXT," + // 2: url
                "'DISPLAY_OPTION' TEXT);"); // 3: displayOption
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WEB_LINK_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WebLinkModule entity) {
        // Clearing first matters because null values are skipped, not bound. A reused statement
        // would otherwise keep the previous entity's value in that slot, while a cleared slot is
        // written as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // The ID column is NOT NULL, so an entity with a null id leaves slot 1 unbound and
            // SQLite rejects the insert.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String displayOption = entity.getDisplayOption();
        if (displayOption != null) {
            stmt.bindString(4, displayOption);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the row, so the same reader serves
        // queries that put other columns in front.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WebLinkModule readEntity(Cursor cursor, int offset) {
        WebLinkModule entity = new WebLinkModule();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WebLinkModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayOption(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WebLinkModule entity, long rowId) {
        // The key is the text id, not SQLite's rowid, so rowId is ignored and the entity's own id
        // is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WebLinkModule entity) {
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
