/*
 * Persists CategoryMedia entities in the CATEGORY_MEDIA table under a caller-supplied text ID.
 * Fields map to columns by position, so the Properties ordinals, the CREATE TABLE order, the bind
 * indices (ordinal plus one) and the cursor offsets must stay aligned. parentId and moduleId are
 * plain TEXT columns with no foreign key, so nothing here checks that the rows they refer to
 * exist. Entities handled by a session-created DAO get the shared DaoSession in attachEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.CategoryMedia;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CATEGORY_MEDIA".
 */
public class CategoryMediaDao extends AbstractDao<CategoryMedia, String> {

    public static final String TABLENAME = "CATEGORY_MEDIA";

    /**
     * Properties of entity CategoryMedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Count = new Property(2, Integer.class, "count", false, "COUNT");
        public final static Property Prio = new Property(3, Integer.class, "prio", false, "PRIO");
        public final static Property ParentId = new Property(4, String.class, "parentId", false, "PARENT_ID");
        public final static Property ModuleId = new Property(5, String.class, "moduleId", false, "MODULE_ID");
    }

    /**
     * Null under the single-argument constructor, in which case attached entities receive a null
     * session.
     */
    private DaoSession daoSession;

    public CategoryMediaDao(DaoConfig config) {
        super(config);
    }

    public CategoryMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is a TEXT key declared NOT NULL, so every entity must carry its own id before insert;
        // SQLite does not generate one.
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY_MEDIA' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'COUNT' INTEGER," + // 2: count
                "'PRIO' INTEGER," + // 3: prio
                "'PARENT_ID' TEXT," + // 4: parentId
                "'MODULE_ID' TEXT);"); // 5: moduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY_MEDIA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CategoryMedia entity) {
        // Resets all six slots to NULL because the compiled statement is reused between entities.
        // Any field left null below is stored as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            // count and prio are Integer values bound as long. A null count is stored as NULL, not
            // 0.
            stmt.bindLong(3, count);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(4, prio);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(5, parentId);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(6, moduleId);
        }
    }

    @Override
    protected void attachEntity(CategoryMedia entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CategoryMedia readEntity(Cursor cursor, int offset) {
        CategoryMedia entity = new CategoryMedia( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // count
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // prio
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parentId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // moduleId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryMedia entity, int offset) {
        // Updates the given instance in place and replaces every field, so no earlier value
        // survives a NULL column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPrio(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setParentId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModuleId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CategoryMedia entity, long rowId) {
        // The text key already lives on the entity, so the SQLite rowId is not used and nothing is
        // written back.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CategoryMedia entity) {
        // Returns null for a null entity; otherwise returns the entity's id, which may itself be
        // null.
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
