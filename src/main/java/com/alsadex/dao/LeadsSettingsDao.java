/*
 * Maps LeadsSettings entities to the ten-column LEADS_SETTINGS table for greenDAO, writing fields
 * into statements in bindValues and reading them back in readEntity, both in the column order
 * fixed by Properties. Deep loading reads each settings row in one query together with its module,
 * scan, leads, qualifier and export rows. getSelectDeep builds and caches the joined SELECT, and
 * loadCurrentDeep slices each cursor row in that same column order. loadDeep fetches one entity by
 * key, while queryDeep and loadAllDeepFromCursor fetch many. The deep path and attachEntity both
 * rely on the DaoSession passed to the two-argument constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsSettings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "LEADS_SETTINGS".
 */
public class LeadsSettingsDao extends AbstractDao<LeadsSettings, Long> {

    /**
     * Lists the ten columns in Properties order under alias T, so callers only append a WHERE or
     * ORDER clause.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T._id , T.ID_MODULE , T.IS_ONLINE , T.HAS_SHARE_CONTACT , T.COMMENTS , T.MODE , T.ID_SCAN_SETTINGS , T.ID_LEADS_SETTINGS , T.ID_QUALIFIER_SETTINGS , T.ID_EXPORT_SETTINGS   FROM LEADS_SETTINGS T ";
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.ID_MODULE, T.IS_ONLINE, T.HAS_SHARE_CONTACT, T.COMMENTS, T.MODE, T.ID_SCAN_SETTINGS, T.ID_LEADS_SETTINGS, T.ID_QUALIFIER_SETTINGS, T.ID_EXPORT_SETTINGS  FROM LEADS_SETTINGS T ";
    /**
     * The explicit alias makes the first result column read as _id rather than the DISTINCT
     * expression text, which Android's CursorAdapter needs in order to find the row id.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.ID_MODULE, T.IS_ONLINE, T.HAS_SHARE_CONTACT, T.COMMENTS, T.MODE, T.ID_SCAN_SETTINGS, T.ID_LEADS_SETTINGS, T.ID_QUALIFIER_SETTINGS, T.ID_EXPORT_SETTINGS  FROM LEADS_SETTINGS T ";
    public static final String TABLENAME = "LEADS_SETTINGS";

    /**
     * Each Property's ordinal is the column's position in createTable, its cursor offset in
     * readEntity and its bind index minus one in bindValues, so all four must change together.
     */
    public static class Properties {
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property IdModule = new de.greenrobot.dao.Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static de.greenrobot.dao.Property IsOnline = new de.greenrobot.dao.Property(2, Boolean.class, "isOnline", false, "IS_ONLINE");
        public final static de.greenrobot.dao.Property HasShareContact = new de.greenrobot.dao.Property(3, Boolean.class, "hasShareContact", false, "HAS_SHARE_CONTACT");
        public final static de.greenrobot.dao.Property Comments = new de.greenrobot.dao.Property(4, Integer.class, "comments", false, "COMMENTS");
        public final static de.greenrobot.dao.Property Mode = new de.greenrobot.dao.Property(5, String.class, "mode", false, "MODE");
        public final static de.greenrobot.dao.Property IdScanSettings = new de.greenrobot.dao.Property(6, Long.class, "idScanSettings", false, "ID_SCAN_SETTINGS");
        public final static de.greenrobot.dao.Property IdLeadsSettings = new de.greenrobot.dao.Property(7, Long.class, "idLeadsSettings", false, "ID_LEADS_SETTINGS");
        public final static de.greenrobot.dao.Property IdQualifierSettings = new de.greenrobot.dao.Property(8, Long.class, "idQualifierSettings", false, "ID_QUALIFIER_SETTINGS");
        public final static de.greenrobot.dao.Property IdExportSettings = new de.greenrobot.dao.Property(9, Long.class, "idExportSettings", false, "ID_EXPORT_SETTINGS");
    }

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;
    /**
     * Cached deep SELECT text; it stays null until getSelectDeep first runs.
     */
    private String selectDeep;

    /**
     * This form leaves daoSession null, so the deep-loading methods, which dereference the
     * session, need the two-argument constructor.
     */
    public LeadsSettingsDao(DaoConfig config) {
        super(config);
    }

    public LeadsSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is applied to the table and to every index, so running this against an
        // existing schema with ifNotExists set does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_SETTINGS' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'IS_ONLINE' INTEGER," + // 2: isOnline
                "'HAS_SHARE_CONTACT' INTEGER," + // 3: hasShareContact
                "'COMMENTS' INTEGER," + // 4: comments
                "'MODE' TEXT," + // 5: mode
                "'ID_SCAN_SETTINGS' INTEGER," + // 6: idScanSettings
                "'ID_LEADS_SETTINGS' INTEGER," + // 7: idLeadsSettings
                "'ID_QUALIFIER_SETTINGS' INTEGER," + // 8: idQualifierSettings
                "'ID_EXPORT_SETTINGS' INTEGER);"); // 9: idExportSettings
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_MODULE ON LEADS_SETTINGS" +
                " (ID_MODULE);");
        // There is one index per reference column, covering the same four settings columns and
        // module column that the deep query's joins test.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_SCAN_SETTINGS ON LEADS_SETTINGS" +
                " (ID_SCAN_SETTINGS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_LEADS_SETTINGS ON LEADS_SETTINGS" +
                " (ID_LEADS_SETTINGS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_QUALIFIER_SETTINGS ON LEADS_SETTINGS" +
                " (ID_QUALIFIER_SETTINGS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_EXPORT_SETTINGS ON LEADS_SETTINGS" +
                " (ID_EXPORT_SETTINGS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes a table's indexes along with it, so the indexes made in createTable need
        // no separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsSettings entity) {
        // The statement is reused across entities, and null fields are skipped below, so clearing
        // first makes those columns bind as NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
        // This hook runs before any getter, so whatever it changes on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key unbound as NULL, which lets SQLite assign a rowid to the
            // INTEGER PRIMARY KEY; updateKeyAfterInsert then copies it back.
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        Boolean isOnline = entity.getIsOnline();
        if (isOnline != null) {
            // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(3, isOnline ? 1L: 0L);
        }
 
        Boolean hasShareContact = entity.getHasShareContact();
        if (hasShareContact != null) {
            stmt.bindLong(4, hasShareContact ? 1L: 0L);
        }
 
        Integer comments = entity.getComments();
        if (comments != null) {
            stmt.bindLong(5, comments);
        }
 
        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(6, mode);
        }
 
        Long idScanSettings = entity.getIdScanSettings();
        if (idScanSettings != null) {
            stmt.bindLong(7, idScanSettings);
        }
 
        Long idLeadsSettings = entity.getIdLeadsSettings();
        if (idLeadsSettings != null) {
            stmt.bindLong(8, idLeadsSettings);
        }
 
        Long idQualifierSettings = entity.getIdQualifierSettings();
        if (idQualifierSettings != null) {
            stmt.bindLong(9, idQualifierSettings);
        }
 
        Long idExportSettings = entity.getIdExportSettings();
        if (idExportSettings != null) {
            stmt.bindLong(10, idExportSettings);
        }
    }

    @Override
    protected void attachEntity(LeadsSettings entity) {
        super.attachEntity(entity);
        // The session is handed to the entity so it can resolve its related objects after loading.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work on a row whose columns start partway through a
        // wider joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsSettings readEntity(Cursor cursor, int offset) {
        // The argument order must match the Properties ordinals, and a NULL column becomes null
        // rather than 0 or false.
        LeadsSettings entity = new LeadsSettings(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isOnline
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hasShareContact
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // comments
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mode
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // idScanSettings
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // idLeadsSettings
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // idQualifierSettings
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // idExportSettings
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsSettings entity, int offset) {
        // This overload refreshes an existing instance in place, so a NULL column overwrites the
        // field with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsOnline(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setHasShareContact(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setComments(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdScanSettings(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIdLeadsSettings(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIdQualifierSettings(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIdExportSettings(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsSettings entity, long rowId) {
        // The rowid from the insert becomes the id; for example, an entity inserted with a null id
        // that lands at rowid 42 leaves here with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsSettings entity) {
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
        // Returning true lets the base class update and refresh existing instances instead of
        // treating entities as read-only.
        return true;
    }
    
    /**
     * The column order is T's ten columns, then T0 through T4 in the order shown, and
     * loadCurrentDeep depends on that order. LEFT JOIN keeps settings rows whose references match
     * nothing, and their related columns come back NULL. The trailing space lets callers append a
     * clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLeadsModuleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLeadsSettingsScanDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getLeadsSettingsLeadsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getLeadsSettingsQualifierDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getLeadsSettingsExportDao().getAllColumns());
            builder.append(" FROM LEADS_SETTINGS T");
            // This join matches the text ID_MODULE against the module's ID column, unlike the
            // other four, which match a numeric reference against _id.
            builder.append(" LEFT JOIN LEADS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_SCAN T1 ON T.'ID_SCAN_SETTINGS'=T1.'_id'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_LEADS T2 ON T.'ID_LEADS_SETTINGS'=T2.'_id'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_QUALIFIER T3 ON T.'ID_QUALIFIER_SETTINGS'=T3.'_id'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_EXPORT T4 ON T.'ID_EXPORT_SETTINGS'=T4.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LeadsSettings loadCurrentDeep(Cursor cursor, boolean lock) {
        // The main entity is read from column 0, and lock decides whether loadCurrent takes the
        // identity-scope lock itself.
        LeadsSettings entity = loadCurrent(cursor, 0, lock);
        // The offset moves forward by each DAO's column count. For example, the main table has 10
        // columns, so the module starts at 10, and if the module had n columns the scan columns
        // would start at 10 + n.
        int offset = getAllColumns().length;

        entity.setLeadsModule(loadCurrentOther(daoSession.getLeadsModuleDao(), cursor, offset));
        offset += daoSession.getLeadsModuleDao().getAllColumns().length;

        entity.setLeadsSettingsScan(loadCurrentOther(daoSession.getLeadsSettingsScanDao(), cursor, offset));
        offset += daoSession.getLeadsSettingsScanDao().getAllColumns().length;

        entity.setLeadsSettingsLeads(loadCurrentOther(daoSession.getLeadsSettingsLeadsDao(), cursor, offset));
        offset += daoSession.getLeadsSettingsLeadsDao().getAllColumns().length;

        entity.setLeadsSettingsQualifier(loadCurrentOther(daoSession.getLeadsSettingsQualifierDao(), cursor, offset));
        offset += daoSession.getLeadsSettingsQualifierDao().getAllColumns().length;

        // The export block is last, so the offset does not need to move past it.
        entity.setLeadsSettingsExport(loadCurrentOther(daoSession.getLeadsSettingsExportDao(), cursor, offset));

        return entity;    
    }
    
    public LeadsSettings loadDeep(Long key) {
        // This requires exactly one primary-key column, because the key is bound below as a single
        // argument.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // This appends T's key column compared to a placeholder, and the key is passed as its
        // string form to fill it.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row throws with the row count. In both cases the
            // finally block closes the cursor.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // A single load does not hold the identity-scope lock, so loadCurrentDeep is asked to
            // take it.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new LeadsSettings objects. */
    public List<LeadsSettings> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized from the cursor count so adding rows never grows it.
        int count = cursor.getCount();
        List<LeadsSettings> list = new ArrayList<LeadsSettings>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count entries, so
            // each row is read with lock false. The finally block releases the lock even if one
            // row fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * The cursor is closed whether loading succeeds or throws, so callers must not reuse it.
     */
    protected List<LeadsSettings> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LeadsSettings> queryDeep(String where, String... selectionArg) {
        // The clause is pasted after the deep SELECT's trailing space, so it must begin with a
        // keyword such as WHERE and refer to this table as T, as in queryDeep("WHERE T.MODE = ?",
        // mode).
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
