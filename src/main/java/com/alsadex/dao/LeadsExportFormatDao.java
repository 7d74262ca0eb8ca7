/*
 * Maps LeadsExportFormat objects to the LEADS_EXPORT_FORMAT table for greenDAO's AbstractDao,
 * which drives these overrides on insert, load and refresh. Each row holds a Long row-id key, two
 * more Long values (evt_id and idLeadsExport) and two text values (prefix and separator). Writing
 * goes through bindValues and reading through readKey and the two readEntity forms, all using one
 * column order that must stay in step with the Properties ordinals and the CREATE TABLE list. This
 * DAO keeps no session reference and attaches nothing to loaded entities.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsExportFormat;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LEADS_EXPORT_FORMAT".
 */
public class LeadsExportFormatDao extends AbstractDao<LeadsExportFormat, Long> {

    public static final String TABLENAME = "LEADS_EXPORT_FORMAT";

    /**
     * Properties of entity LeadsExportFormat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the "_id" primary key; the other ordinals give both the schema position and
         * the cursor offset of each field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property IdLeadsExport = new Property(2, Long.class, "idLeadsExport", false, "ID_LEADS_EXPORT");
        public final static Property Prefix = new Property(3, String.class, "prefix", false, "PREFIX");
        public final static Property Separator = new Property(4, String.class, "separator", false, "SEPARATOR");
    }

    public LeadsExportFormatDao(DaoConfig config) {
        super(config);
    }

    public LeadsExportFormatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The table and column names are wrapped in single quotes inside the SQL, so a change to
        // TABLENAME must also be made in these literals and in dropTable.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_EXPORT_FORMAT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'ID_LEADS_EXPORT' INTEGER," + // 2: idLeadsExport
                "'PREFIX' TEXT," + // 3: prefix
                "'SEPARATOR' TEXT);"); // 4: separator
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_EXPORT_FORMAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsExportFormat entity) {
        // Resetting the bindings makes every skipped null field go in as NULL rather than as a
        // value left from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            // Only non-null values are bound; an entity whose evt_id is null stores NULL in
            // EVT_ID.
            stmt.bindLong(2, evt_id);
        }
 
        Long idLeadsExport = entity.getIdLeadsExport();
        if (idLeadsExport != null) {
            stmt.bindLong(3, idLeadsExport);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(4, prefix);
        }
 
        String separator = entity.getSeparator();
        if (separator != null) {
            stmt.bindString(5, separator);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first column of this entity's block, at offset + 0; a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsExportFormat readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns sit anywhere in a wider cursor; with offset 0 prefix
        // is read from column 3, and with offset 10 from column 13.
        LeadsExportFormat entity = new LeadsExportFormat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // idLeadsExport
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // prefix
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // separator
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsExportFormat entity, int offset) {
        // Overwrites every field of the given object, including setting a field to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIdLeadsExport(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPrefix(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeparator(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsExportFormat entity, long rowId) {
        // The SQLite row id becomes the entity's id, so later updates and deletes by key find this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsExportFormat entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the framework to update and refresh these entities after they are
        // stored.
        return true;
    }

}
