/*
 * Stores LnsField rows in the LNS_FIELD SQLite table. Each row holds one typed value (date,
 * string, string array, int, double or boolean) plus text ids tying it to an entity and a field
 * description. Unlike the text-keyed DAOs, the key here is the SQLite rowid alias _id, so an
 * entity inserted with a null id gets the id SQLite assigns written back into it. bindValues and
 * the two readEntity methods convert between Java and SQLite types in matching column order.
 * _queryLnsEntity_LnsFieldList fetches all values for one entity id through a cached query.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "LNS_FIELD".
 */
public class LnsFieldDao extends AbstractDao<LnsField, Long> {

    /**
     * Must match the literal table name in createTable and dropTable.
     */
    public static final String TABLENAME = "LNS_FIELD";

    /**
     * Properties of entity LnsField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id and mapped to Long. Id binds at position 1, and every other
         * column binds at its ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdEntity = new Property(1, String.class, "idEntity", false, "ID_ENTITY");
        public final static Property IdFieldDescription = new Property(2, String.class, "idFieldDescription", false, "ID_FIELD_DESCRIPTION");
        /**
         * DateValue is kept as epoch milliseconds in an INTEGER column, and BooleanValue is stored
         * as 0 or 1.
         */
        public final static Property DateValue = new Property(3, java.util.Date.class, "dateValue", false, "DATE_VALUE");
        public final static Property StringValue = new Property(4, String.class, "stringValue", false, "STRING_VALUE");
        public final static Property StringArrayValue = new Property(5, String.class, "stringArrayValue", false, "STRING_ARRAY_VALUE");
        public final static Property IntValue = new Property(6, Integer.class, "intValue", false, "INT_VALUE");
        public final static Property DoubleValue = new Property(7, Double.class, "doubleValue", false, "DOUBLE_VALUE");
        public final static Property BooleanValue = new Property(8, Boolean.class, "booleanValue", false, "BOOLEAN_VALUE");
        public final static Property DupValue = new Property(9, String.class, "dupValue", false, "DUP_VALUE");
        public final static Property DupCatValue = new Property(10, String.class, "dupCatValue", false, "DUP_CAT_VALUE");
    }

    private DaoSession daoSession;

    /**
     * Cached after the first relation lookup; only its one parameter changes afterwards.
     */
    private Query<LnsField> lnsEntity_LnsFieldListQuery;

    public LnsFieldDao(DaoConfig config) {
        super(config);
    }

    public LnsFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS 'LNS_FIELD' (...), so repeating the
        // call against an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_FIELD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_ENTITY' TEXT," + // 1: idEntity
                "'ID_FIELD_DESCRIPTION' TEXT," + // 2: idFieldDescription
                "'DATE_VALUE' INTEGER," + // 3: dateValue
                "'STRING_VALUE' TEXT," + // 4: stringValue
                "'STRING_ARRAY_VALUE' TEXT," + // 5: stringArrayValue
                "'INT_VALUE' INTEGER," + // 6: intValue
                "'DOUBLE_VALUE' REAL," + // 7: doubleValue
                "'BOOLEAN_VALUE' INTEGER," + // 8: booleanValue
                "'DUP_VALUE' TEXT," + // 9: dupValue
                "'DUP_CAT_VALUE' TEXT);"); // 10: dupCatValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // false omits IF EXISTS, so dropping an absent table throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_FIELD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsField entity) {
        // Needed because the statement is reused and null fields are skipped. Clearing makes every
        // skipped position SQL NULL rather than the previous row's value.
        stmt.clearBindings();
 
        // A null id leaves position 1 NULL, and since _id is INTEGER PRIMARY KEY, SQLite then
        // picks the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idEntity = entity.getIdEntity();
        if (idEntity != null) {
            stmt.bindString(2, idEntity);
        }
 
        String idFieldDescription = entity.getIdFieldDescription();
        if (idFieldDescription != null) {
            stmt.bindString(3, idFieldDescription);
        }
 
        java.util.Date dateValue = entity.getDateValue();
        if (dateValue != null) {
            // Only the millisecond count is stored, so a Date 1000 ms after the epoch is saved as
            // 1000.
            stmt.bindLong(4, dateValue.getTime());
        }
 
        String stringValue = entity.getStringValue();
        if (stringValue != null) {
            stmt.bindString(5, stringValue);
        }
 
        String stringArrayValue = entity.getStringArrayValue();
        if (stringArrayValue != null) {
            stmt.bindString(6, stringArrayValue);
        }
 
        Integer intValue = entity.getIntValue();
        if (intValue != null) {
            stmt.bindLong(7, intValue);
        }
 
        Double doubleValue = entity.getDoubleValue();
        if (doubleValue != null) {
            stmt.bindDouble(8, doubleValue);
        }
 
        Boolean booleanValue = entity.getBooleanValue();
        if (booleanValue != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(9, booleanValue ? 1L: 0L);
        }
 
        String dupValue = entity.getDupValue();
        if (dupValue != null) {
            stmt.bindString(10, dupValue);
        }
 
        String dupCatValue = entity.getDupCatValue();
        if (dupCatValue != null) {
            stmt.bindString(11, dupCatValue);
        }
    }

    /**
     * Called by the base class when it attaches an entity. The session passed on is the one from
     * the two-argument constructor, or null.
     */
    @Override
    protected void attachEntity(LnsField entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the rowid key as a Long from the first column of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsField readEntity(Cursor cursor, int offset) {
        // Column i of the table is read at offset + i. Dates are rebuilt from the stored
        // millisecond count. The boolean is true for any nonzero value, so a stored 2 reads back
        // as true.
        LnsField entity = new LnsField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idEntity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // idFieldDescription
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // dateValue
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stringValue
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stringArrayValue
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // intValue
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // doubleValue
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // booleanValue
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dupValue
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // dupCatValue
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsField entity, int offset) {
        // Overwrites every field of an existing instance, setting a field to null when its column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdFieldDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateValue(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setStringValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStringArrayValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntValue(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDoubleValue(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setBooleanValue(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setDupValue(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDupCatValue(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsField entity, long rowId) {
        // Writes the rowid SQLite assigned into the entity, so an entity inserted with a null id
        // and stored at rowid 7 comes back with id 7.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LnsField entity) {
        // Returns null for a null entity, and also for one whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class treat entities as modifiable, which the id write-back
        // above and the in-place readEntity overload depend on.
        return true;
    }

    /** Internal query to resolve the "lnsFieldList" to-many relationship of LnsEntity. */
    public synchronized List<LnsField> _queryLnsEntity_LnsFieldList(String idEntity) {
        // Builds WHERE ID_ENTITY = ? on the first call, then reuses it and rebinds parameter 0 on
        // later calls. The method is synchronized because that parameter is shared by all callers;
        // unsynchronized, one thread could run the query with another thread's id. A null idEntity
        // matches no rows, because NULL = NULL is not true in SQL.
        if (lnsEntity_LnsFieldListQuery == null) {
            QueryBuilder<LnsField> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdEntity.eq(idEntity));
            lnsEntity_LnsFieldListQuery = queryBuilder.build();
        } else {
            lnsEntity_LnsFieldListQuery.setParameter(0, idEntity);
        }
        // The query runs on every call, so the results track the current table.
        return lnsEntity_LnsFieldListQuery.list();
    }

}
