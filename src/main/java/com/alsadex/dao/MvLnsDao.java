/*
 * Stores MvLns objects in the MV_LNS SQLite table through greenDAO's AbstractDao, using an integer
 * key that SQLite can assign on insert. Each row carries an entity ID string, favorite and checked
 * flags, an integer NOTE5 value, and a separate timestamp column for each of those three values.
 * createTable and dropTable manage the schema. bindValues and readEntity translate between entity
 * fields and columns in one shared order, which must match the Properties ordinals.
 * updateKeyAfterInsert writes the new row ID back into the entity so later reads and updates use
 * it.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLns;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MV_LNS".
 */
public class MvLnsDao extends AbstractDao<MvLns, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so the three strings must change
     * together.
     */
    public static final String TABLENAME = "MV_LNS";

    /**
     * Properties of entity MvLns.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key maps to the column named _id rather than ID, and its ordinal 0 is the cursor
         * position readKey uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EntId = new Property(1, String.class, "entId", false, "ENT_ID");
        public final static Property Favorite = new Property(2, Boolean.class, "favorite", false, "FAVORITE");
        public final static Property Checked = new Property(3, Boolean.class, "checked", false, "CHECKED");
        /**
         * Ordinals 2 to 7 are the column positions relative to the cursor offset. Bind positions
         * are one higher, so NOTE5 is bound at 5.
         */
        public final static Property Note5 = new Property(4, Integer.class, "note5", false, "NOTE5");
        public final static Property TimestampFavorite = new Property(5, Long.class, "timestampFavorite", false, "TIMESTAMP_FAVORITE");
        public final static Property TimestampChecked = new Property(6, Long.class, "timestampChecked", false, "TIMESTAMP_CHECKED");
        public final static Property TimestampNote5 = new Property(7, Long.class, "timestampNote5", false, "TIMESTAMP_NOTE5");
    }

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    public MvLnsDao(DaoConfig config) {
        super(config);
    }

    /**
     * The stored session is what attachEntity hands to each entity. With the one-argument
     * constructor it stays null.
     */
    public MvLnsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so it aliases SQLite's rowid. Leaving it
        // unbound makes SQLite pick the next row number.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ENT_ID' TEXT," + // 1: entId
                "'FAVORITE' INTEGER," + // 2: favorite
                "'CHECKED' INTEGER," + // 3: checked
                "'NOTE5' INTEGER," + // 4: note5
                "'TIMESTAMP_FAVORITE' INTEGER," + // 5: timestampFavorite
                "'TIMESTAMP_CHECKED' INTEGER," + // 6: timestampChecked
                "'TIMESTAMP_NOTE5' INTEGER);"); // 7: timestampNote5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLns entity) {
        // Because the statement is reused and null fields are skipped, the clear is what turns a
        // skipped parameter into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null ID is left unbound on purpose, so SQLite assigns one. For example, an entity
        // saved with a null ID in an empty table is stored with _id 1.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String entId = entity.getEntId();
        if (entId != null) {
            stmt.bindString(2, entId);
        }
 
        Boolean favorite = entity.getFavorite();
        if (favorite != null) {
            // Both flags are stored as 1 or 0 and read back with getShort, where any nonzero value
            // means true.
            stmt.bindLong(3, favorite ? 1L: 0L);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            stmt.bindLong(4, checked ? 1L: 0L);
        }
 
        Integer note5 = entity.getNote5();
        if (note5 != null) {
            // The Integer is widened to long for binding and read back with getInt, so values
            // outside the int range would not round-trip.
            stmt.bindLong(5, note5);
        }
 
        Long timestampFavorite = entity.getTimestampFavorite();
        if (timestampFavorite != null) {
            stmt.bindLong(6, timestampFavorite);
        }
 
        Long timestampChecked = entity.getTimestampChecked();
        if (timestampChecked != null) {
            stmt.bindLong(7, timestampChecked);
        }
 
        Long timestampNote5 = entity.getTimestampNote5();
        if (timestampNote5 != null) {
            stmt.bindLong(8, timestampNote5);
        }
    }

    @Override
    protected void attachEntity(MvLns entity) {
        super.attachEntity(entity);
        // The entity receives the session kept by the two-argument constructor, so it can reach
        // related DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset, and a NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLns readEntity(Cursor cursor, int offset) {
        MvLns entity = new MvLns();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLns entity, int offset) {
        // The columns are read in the order they were created. Each is checked with isNull first,
        // because getLong and getInt would report NULL as 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEntId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFavorite(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setChecked(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setNote5(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTimestampFavorite(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTimestampChecked(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTimestampNote5(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvLns entity, long rowId) {
        // rowId is the value SQLite chose or received for _id. Storing it in the entity keeps
        // getKey consistent with the saved row, for example turning a null ID into 1 after the
        // first insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvLns entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update rows by _id, not just insert and delete them.
        return true;
    }

}
