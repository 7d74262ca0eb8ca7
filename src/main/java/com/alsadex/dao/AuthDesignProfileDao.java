/*
 * Maps AuthDesignProfile objects to rows of a three-column SQLite table through greenDAO's
 * AbstractDao, which calls bindValues when inserting or updating and readKey and readEntity when
 * loading. Column positions tie the methods together: Property ordinal n is cursor column offset+n
 * and statement index n+1, and the CREATE TABLE column order must match both. No DaoSession is
 * kept, so this DAO attaches no session to its entities.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthDesignProfile;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AUTH_DESIGN_PROFILE".
 */
public class AuthDesignProfileDao extends AbstractDao<AuthDesignProfile, Long> {

    public static final String TABLENAME = "AUTH_DESIGN_PROFILE";

    /**
     * Properties of entity AuthDesignProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property BackgroundHeader = new Property(2, String.class, "backgroundHeader", false, "BACKGROUND_HEADER");
    }

    public AuthDesignProfileDao(DaoConfig config) {
        super(config);
    }

    public AuthDesignProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists; with true a
        // repeated call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_DESIGN_PROFILE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_ID' INTEGER," + // 1: eventId
                "'BACKGROUND_HEADER' TEXT);"); // 2: backgroundHeader
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_DESIGN_PROFILE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthDesignProfile entity) {
        // The statement is reused across entities, so old bindings are cleared first; any field
        // left null below then stays unbound and is written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so on insert SQLite picks the row id itself and
            // updateKeyAfterInsert copies it back. Statement indices are one-based, hence 1 for
            // the ordinal-0 column.
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String backgroundHeader = entity.getBackgroundHeader();
        if (backgroundHeader != null) {
            stmt.bindString(3, backgroundHeader);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the ordinal-0 column; offset shifts every read when this table's columns do
        // not start at cursor column 0, e.g. offset 4 reads _id from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthDesignProfile readEntity(Cursor cursor, int offset) {
        AuthDesignProfile entity = new AuthDesignProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // backgroundHeader
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthDesignProfile entity, int offset) {
        // Refills an existing entity in place, using the same column order as the
        // constructor-based readEntity, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBackgroundHeader(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthDesignProfile entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it lets later updates or deletes
        // find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthDesignProfile entity) {
        // Returns null for a null entity and for one not yet inserted, whose id is still null.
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
