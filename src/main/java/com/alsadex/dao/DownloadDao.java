/*
 * Maps Download objects to the SQLite table DOWNLOAD through greenDAO, using the same
 * ordinal-based column order as the other DAOs. The url string is the primary key, and
 * statusToDownload is a nullable boolean stored as INTEGER. Because the key is text rather than
 * the rowid, nothing is written back to the entity after an insert.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Download;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD".
 */
public class DownloadDao extends AbstractDao<Download, String> {

    public static final String TABLENAME = "DOWNLOAD";

    /**
     * Properties of entity Download.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The url itself is the key, so Downloads with equal urls address the same row, and
         * inserting an existing url again violates the primary key.
         */
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        public final static Property StatusToDownload = new Property(1, Boolean.class, "statusToDownload", false, "STATUS_TO_DOWNLOAD");
    }

    public DownloadDao(DaoConfig config) {
        super(config);
    }

    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // URL is NOT NULL, so inserting an entity whose url is null fails: bindValues then leaves
        // parameter 1 unbound, which SQLite treats as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD' (" + //
                "'URL' TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "'STATUS_TO_DOWNLOAD' INTEGER);"); // 1: statusToDownload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Download entity) {
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        Boolean statusToDownload = entity.getStatusToDownload();
        if (statusToDownload != null) {
            // The flag is written as 1 or 0, and a null flag leaves the column NULL, giving three
            // states: true, false and unset.
            stmt.bindLong(2, statusToDownload ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Download readEntity(Cursor cursor, int offset) {
        // The flag is read with getShort and any nonzero value counts as true, so a stored 2 would
        // also read as true; NULL stays null.
        Download entity = new Download( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // statusToDownload
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatusToDownload(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Download entity, long rowId) {
        // The rowid from the insert is ignored, because the key is the url the entity already
        // holds, which is returned unchanged.
        return entity.getUrl();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Download entity) {
        if(entity != null) {
            return entity.getUrl();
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
