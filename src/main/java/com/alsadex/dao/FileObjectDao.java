/*
 * Maps FileObject objects to rows of the FILE_OBJECT table for greenDAO's AbstractDao. Its bind
 * and read methods use the same column positions as createTable. It also serves a to-many relation
 * in which file objects belong to an LnsField through FIELD_ID. The query for that relation is
 * built on first use, kept in a field, and re-run later with a new parameter.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.FileObject;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "FILE_OBJECT".
 */
public class FileObjectDao extends AbstractDao<FileObject, Long> {

    public static final String TABLENAME = "FILE_OBJECT";

    /**
     * Properties of entity FileObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are cursor indexes relative to the row offset and one less than the bind
         * indexes; FieldId is the column the to-many query filters on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FieldId = new Property(1, Long.class, "fieldId", false, "FIELD_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Thumb = new Property(4, String.class, "thumb", false, "THUMB");
        public final static Property Label = new Property(5, String.class, "label", false, "LABEL");
    }

    /**
     * Built on the first call to _queryLnsField_FileObjectList and reused afterwards; it holds one
     * parameter, the field id.
     */
    private Query<FileObject> lnsField_FileObjectListQuery;

    public FileObjectDao(DaoConfig config) {
        super(config);
    }

    public FileObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order sets the offsets used in readEntity and the bind indexes in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "'FILE_OBJECT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FIELD_ID' INTEGER," + // 1: fieldId
                "'TYPE' TEXT," + // 2: type
                "'URL' TEXT," + // 3: url
                "'THUMB' TEXT," + // 4: thumb
                "'LABEL' TEXT);"); // 5: label
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FILE_OBJECT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FileObject entity) {
        // Makes every null field below bind as NULL instead of keeping an earlier value on the
        // reused statement.
        stmt.clearBindings();
 
        // With no id bound, SQLite assigns a rowid, which updateKeyAfterInsert writes back into
        // the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(2, fieldId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(5, thumb);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, which is nonzero when other
        // tables' columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileObject readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and a NULL column becomes a null field.
        FileObject entity = new FileObject( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fieldId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumb
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // label
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileObject entity, int offset) {
        // Refreshes an existing entity, overwriting every field, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFieldId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumb(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FileObject entity, long rowId) {
        // Copies the SQLite rowid into the entity so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FileObject entity) {
        // Returns null for a null entity, and also for an entity whose id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows AbstractDao to write the key and refreshed values into existing entities.
        return true;
    }

    /** Internal query to resolve the "fileObjectList" to-many relationship of LnsField. */
    public synchronized List<FileObject> _queryLnsField_FileObjectList(Long fieldId) {
        // The first call builds the query with this fieldId as its only condition value. The
        // method is synchronized because calls share the one cached Query, and changing its
        // parameter while another call lists would mix up results.
        if (lnsField_FileObjectListQuery == null) {
            QueryBuilder<FileObject> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.FieldId.eq(fieldId));
            lnsField_FileObjectListQuery = queryBuilder.build();
        } else {
            // Parameter index 0 is the value from the single eq condition built above.
            lnsField_FileObjectListQuery.setParameter(0, fieldId);
        }
        // Returns every FileObject whose FIELD_ID equals fieldId; an id with no matching rows
        // gives an empty list.
        return lnsField_FileObjectListQuery.list();
    }

}
