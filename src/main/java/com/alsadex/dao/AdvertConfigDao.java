/*
 * Maps rows of the ADVERT_CONFIG table to and from AdvertConfig objects for the greenDAO base
 * class; each row holds module, moduleId and loc under an integer key that the database assigns. A
 * unique index on (MODULE, LOC) lets each module have at most one config per loc value. The DAO
 * keeps its DaoSession and passes it to every entity it attaches.
 * AdvertDao._queryAdvertConfig_Adverts selects adverts whose CONFIG_ID equals this table's id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AdvertConfig;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ADVERT_CONFIG".
 */
public class AdvertConfigDao extends AbstractDao<AdvertConfig, Long> {

    public static final String TABLENAME = "ADVERT_CONFIG";

    /**
     * Properties of entity AdvertConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Module = new Property(1, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(2, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Loc = new Property(3, String.class, "loc", false, "LOC");
    }

    /**
     * This field stays null if the one-argument constructor was used, and attachEntity then passes
     * null to entities.
     */
    private DaoSession daoSession;

    public AdvertConfigDao(DaoConfig config) {
        super(config);
    }

    public AdvertConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index is created right after the table, with the same optional IF NOT EXISTS
        // prefix, so a repeated call skips both. A second row with the same MODULE and LOC, such
        // as two rows ("A", "B"), fails to insert. Rows with NULL in either column are not
        // blocked, because SQLite treats NULLs as distinct in unique indexes.
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT_CONFIG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MODULE' TEXT," + // 1: module
                "'MODULE_ID' TEXT," + // 2: moduleId
                "'LOC' TEXT);"); // 3: loc
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ADVERT_CONFIG_MODULE_LOC ON ADVERT_CONFIG" +
                " (MODULE,LOC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also drops IDX_ADVERT_CONFIG_MODULE_LOC, so no separate
        // DROP INDEX is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT_CONFIG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdvertConfig entity) {
        // Clearing stops a null module, moduleId or loc from inheriting the previous entity's
        // binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(2, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(3, moduleId);
        }
 
        String loc = entity.getLoc();
        if (loc != null) {
            stmt.bindString(4, loc);
        }
    }

    @Override
    protected void attachEntity(AdvertConfig entity) {
        super.attachEntity(entity);
        // This runs after the base attach, so each loaded or inserted AdvertConfig carries this
        // DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdvertConfig readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in the order id, module, moduleId, loc, and NULL
        // maps to null.
        AdvertConfig entity = new AdvertConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // module
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moduleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // loc
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvertConfig entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModuleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AdvertConfig entity, long rowId) {
        // The assigned rowid, for example 4, becomes the entity's id. An Advert that uses 4 as its
        // CONFIG_ID then matches this config.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AdvertConfig entity) {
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
