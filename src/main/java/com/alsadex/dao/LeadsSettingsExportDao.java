/*
 * Maps LeadsSettingsExport entities to rows of a six-column SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues copies an entity into a
 * statement, and the two readEntity methods rebuild one from a cursor row. All three share the
 * column order fixed in Properties: ordinal n is bind index n + 1 and cursor column offset + n.
 * After an insert, updateKeyAfterInsert stores the row id that SQLite assigned back into the
 * entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsSettingsExport;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LEADS_SETTINGS_EXPORT".
 */
public class LeadsSettingsExportDao extends AbstractDao<LeadsSettingsExport, Long> {

    public static final String TABLENAME = "LEADS_SETTINGS_EXPORT";

    /**
     * Properties of entity LeadsSettingsExport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Id is
         * the only key and maps to _id, so reordering these entries means reordering the SQL and
         * the bind indices too.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdSettings = new Property(1, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Background = new Property(3, String.class, "background", false, "BACKGROUND");
        public final static Property Color = new Property(4, String.class, "color", false, "COLOR");
        public final static Property Enabled = new Property(5, Boolean.class, "enabled", false, "ENABLED");
    }

    public LeadsSettingsExportDao(DaoConfig config) {
        super(config);
    }

    public LeadsSettingsExportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // 'LEADS_SETTINGS_EXPORT' (...), so running it against an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_SETTINGS_EXPORT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_SETTINGS' INTEGER," + // 1: idSettings
                "'NAME' TEXT," + // 2: name
                "'BACKGROUND' TEXT," + // 3: background
                "'COLOR' TEXT," + // 4: color
                "'ENABLED' INTEGER);"); // 5: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_SETTINGS_EXPORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsSettingsExport entity) {
        // The statement is reused from one entity to the next. Clearing first makes every field
        // skipped below go in as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so _id gets NULL and SQLite chooses the next row id, which
        // updateKeyAfterInsert then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(2, idSettings);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(4, background);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Stores true as 1 and false as 0, and a null Boolean stays NULL, so all three states
            // survive.
            stmt.bindLong(6, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsSettingsExport readEntity(Cursor cursor, int offset) {
        // offset is where this table's first column sits in the cursor row, so with offset 2 the
        // name comes from column 4. Each isNull check turns SQL NULL into a Java null, and ENABLED
        // reads true for any nonzero value.
        LeadsSettingsExport entity = new LeadsSettingsExport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idSettings
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // background
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // color
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // enabled
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsSettingsExport entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdSettings(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBackground(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsSettingsExport entity, long rowId) {
        // rowId is the id SQLite gave the new row, for example 42 after inserting with a null id.
        // Writing it back keeps the entity and the returned key equal.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsSettingsExport entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks entities as mutable, which the setter-based readEntity and
        // updateKeyAfterInsert rely on.
        return true;
    }

}
