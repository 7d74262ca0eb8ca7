/*
 * Maps LeadsExport objects to rows of the LEADS_EXPORT table for greenDAO, whose AbstractDao calls
 * these overrides while inserting, loading and refreshing entities. createTable and dropTable
 * manage the schema. bindValues turns an entity into statement parameters, and the two readEntity
 * forms turn a cursor row back into an entity. Column order is shared by the Properties ordinals,
 * the CREATE TABLE column list, the bind indexes (ordinal plus one) and the cursor offsets, so all
 * four must change together. Keys are Long row ids that SQLite can assign on insert.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsExport;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LEADS_EXPORT".
 */
public class LeadsExportDao extends AbstractDao<LeadsExport, Long> {

    public static final String TABLENAME = "LEADS_EXPORT";

    /**
     * Properties of entity LeadsExport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; ordinal
         * 0 is the "_id" key, and the two Boolean fields are stored in INTEGER columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property ExportFormat = new Property(2, String.class, "exportFormat", false, "EXPORT_FORMAT");
        public final static Property ExportDates = new Property(3, Boolean.class, "exportDates", false, "EXPORT_DATES");
        public final static Property ExportComments = new Property(4, Boolean.class, "exportComments", false, "EXPORT_COMMENTS");
    }

    public LeadsExportDao(DaoConfig config) {
        super(config);
    }

    public LeadsExportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_EXPORT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'EXPORT_FORMAT' TEXT," + // 2: exportFormat
                "'EXPORT_DATES' INTEGER," + // 3: exportDates
                "'EXPORT_COMMENTS' INTEGER);"); // 4: exportComments
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_EXPORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsExport entity) {
        // Clearing first resets every parameter to NULL, so a null field can just skip its bind
        // and is stored as NULL, and no value is carried over from an entity bound earlier on the
        // same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id binds nothing, so "_id" INTEGER PRIMARY KEY receives NULL and SQLite picks
            // a new row id, which updateKeyAfterInsert then copies back.
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String exportFormat = entity.getExportFormat();
        if (exportFormat != null) {
            stmt.bindString(3, exportFormat);
        }
 
        Boolean exportDates = entity.getExportDates();
        if (exportDates != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(4, exportDates ? 1L: 0L);
        }
 
        Boolean exportComments = entity.getExportComments();
        if (exportComments != null) {
            stmt.bindLong(5, exportComments ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsExport readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 to offset + 4 in schema order; with offset 5, exportFormat
        // comes from cursor column 7. A Boolean column reads as true for any nonzero value, so 0
        // gives false and 1 or 2 give true.
        LeadsExport entity = new LeadsExport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // exportFormat
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // exportDates
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // exportComments
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsExport entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExportFormat(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExportDates(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setExportComments(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsExport entity, long rowId) {
        // Writes the row id SQLite assigned into the entity; an insert with a null id that lands
        // in row 12 leaves getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsExport entity) {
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
