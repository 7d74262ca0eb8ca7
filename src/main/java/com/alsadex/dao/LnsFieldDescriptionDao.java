/*
 * Persists LnsFieldDescription objects in the LNS_FIELD_DESCRIPTION SQLite table, keyed by a
 * caller-supplied text id, and rebuilds them from query cursors. bindValues writes fields at
 * 1-based positions, both readEntity methods read at offset plus the column index, and createTable
 * fixes that index order, so the three must change together. The five flag fields (searchable,
 * hidden, breadcrumbs, editable, required) are stored as 0/1 integers. A null flag stays SQL NULL
 * rather than becoming false. Entities attached by the base class receive the DaoSession given to
 * the constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsFieldDescription;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LNS_FIELD_DESCRIPTION".
 */
public class LnsFieldDescriptionDao extends AbstractDao<LnsFieldDescription, String> {

    /**
     * Must agree with the literal table name in createTable and dropTable.
     */
    public static final String TABLENAME = "LNS_FIELD_DESCRIPTION";

    /**
     * Properties of entity LnsFieldDescription.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is ordinal 0 and binds at position 1; Required, ordinal 13, binds at 14.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * IdSection is a Long in an INTEGER column, while Prio is an Integer read back with
         * getInt.
         */
        public final static Property IdSection = new Property(1, Long.class, "idSection", false, "ID_SECTION");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property DisplayType = new Property(4, String.class, "displayType", false, "DISPLAY_TYPE");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Target = new Property(6, String.class, "target", false, "TARGET");
        public final static Property TargetModule = new Property(7, String.class, "targetModule", false, "TARGET_MODULE");
        public final static Property Prio = new Property(8, Integer.class, "prio", false, "PRIO");
        /**
         * The five Boolean properties map to INTEGER columns holding 0 or 1, or NULL.
         */
        public final static Property Searchable = new Property(9, Boolean.class, "searchable", false, "SEARCHABLE");
        public final static Property Hidden = new Property(10, Boolean.class, "hidden", false, "HIDDEN");
        public final static Property Breadcrumbs = new Property(11, Boolean.class, "breadcrumbs", false, "BREADCRUMBS");
        public final static Property Editable = new Property(12, Boolean.class, "editable", false, "EDITABLE");
        public final static Property Required = new Property(13, Boolean.class, "required", false, "REQUIRED");
    }

    /**
     * Null when the DAO is built through the one-argument constructor, in which case attached
     * entities get a null session.
     */
    private DaoSession daoSession;

    public LnsFieldDescriptionDao(DaoConfig config) {
        super(config);
    }

    /**
     * This is the constructor that sets daoSession, and that field is what attachEntity passes on
     * to each entity.
     */
    public LnsFieldDescriptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true produces CREATE TABLE IF NOT EXISTS 'LNS_FIELD_DESCRIPTION' (...), so
        // calling it on an existing table causes no error; passing false would make execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_FIELD_DESCRIPTION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ID_SECTION' INTEGER," + // 1: idSection
                "'NAME' TEXT," + // 2: name
                "'TYPE' TEXT," + // 3: type
                "'DISPLAY_TYPE' TEXT," + // 4: displayType
                "'ICON' TEXT," + // 5: icon
                "'TARGET' TEXT," + // 6: target
                "'TARGET_MODULE' TEXT," + // 7: targetModule
                "'PRIO' INTEGER," + // 8: prio
                "'SEARCHABLE' INTEGER," + // 9: searchable
                "'HIDDEN' INTEGER," + // 10: hidden
                "'BREADCRUMBS' INTEGER," + // 11: breadcrumbs
                "'EDITABLE' INTEGER," + // 12: editable
                "'REQUIRED' INTEGER);"); // 13: required
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_FIELD_DESCRIPTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsFieldDescription entity) {
        // The statement is reused, and null fields below skip binding. Clearing first makes those
        // positions SQL NULL instead of leftovers from the previous row.
        stmt.clearBindings();
 
        // ID is TEXT PRIMARY KEY NOT NULL, so a null id leaves position 1 NULL and the insert
        // fails.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long idSection = entity.getIdSection();
        if (idSection != null) {
            stmt.bindLong(2, idSection);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String displayType = entity.getDisplayType();
        if (displayType != null) {
            stmt.bindString(5, displayType);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(7, target);
        }
 
        String targetModule = entity.getTargetModule();
        if (targetModule != null) {
            stmt.bindString(8, targetModule);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // The Integer prio is unboxed and widened to a long for binding.
            stmt.bindLong(9, prio);
        }
 
        Boolean searchable = entity.getSearchable();
        if (searchable != null) {
            // A null flag binds nothing and stays NULL, which reads back as null, distinct from
            // false (0).
            stmt.bindLong(10, searchable ? 1L: 0L);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(11, hidden ? 1L: 0L);
        }
 
        Boolean breadcrumbs = entity.getBreadcrumbs();
        if (breadcrumbs != null) {
            stmt.bindLong(12, breadcrumbs ? 1L: 0L);
        }
 
        Boolean editable = entity.getEditable();
        if (editable != null) {
            stmt.bindLong(13, editable ? 1L: 0L);
        }
 
        Boolean required = entity.getRequired();
        if (required != null) {
            stmt.bindLong(14, required ? 1L: 0L);
        }
    }

    /**
     * Called by the base class when it attaches an entity. The session passed on is the one from
     * the two-argument constructor, or null.
     */
    @Override
    protected void attachEntity(LnsFieldDescription entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The text key sits first in this entity's columns, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsFieldDescription readEntity(Cursor cursor, int offset) {
        // Column i is read at offset + i. Each flag is true for any nonzero stored value, so 1
        // gives true and 0 gives false, while a NULL column gives null rather than false.
        LnsFieldDescription entity = new LnsFieldDescription( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idSection
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // displayType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // target
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // targetModule
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // prio
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // searchable
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // hidden
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // breadcrumbs
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // editable
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // required
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsFieldDescription entity, int offset) {
        // Refreshes an existing instance by overwriting every field, nulls included, in the same
        // column order as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdSection(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplayType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTarget(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTargetModule(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrio(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSearchable(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setHidden(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setBreadcrumbs(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setEditable(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setRequired(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsFieldDescription entity, long rowId) {
        // The key is the text id the caller set, so SQLite's rowId plays no part and the entity is
        // not changed.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LnsFieldDescription entity) {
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
        // Returning true lets the base class treat entities as modifiable, which the setter-based
        // readEntity overload needs.
        return true;
    }

}
