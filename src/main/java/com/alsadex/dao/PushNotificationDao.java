/*
 * Maps PushNotification objects to the eight-column PUSH_NOTIFICATION table through greenDAO's
 * AbstractDao, keyed by a text ID the caller sets. The base class writes through bindValues and
 * reads through readEntity. The Property ordinals, the createTable column order, the bind indexes
 * minus one and the cursor offsets must stay aligned when columns change. Besides text, it stores
 * a Long date and an Integer status in INTEGER columns.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.PushNotification;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PUSH_NOTIFICATION".
 */
public class PushNotificationDao extends AbstractDao<PushNotification, String> {

    public static final String TABLENAME = "PUSH_NOTIFICATION";

    /**
     * Properties of entity PushNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        /**
         * Date is a Long kept whole in an INTEGER column. No unit conversion happens here, so it
         * holds whatever number the caller stores.
         */
        public final static Property Date = new Property(3, Long.class, "date", false, "DATE");
        public final static Property Module = new Property(4, String.class, "module", false, "MODULE");
        public final static Property Target = new Property(5, String.class, "target", false, "TARGET");
        public final static Property PushCode = new Property(6, String.class, "pushCode", false, "PUSH_CODE");
        /**
         * Status is an Integer with no range check here, and any int round-trips unchanged.
         */
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
    }

    public PushNotificationDao(DaoConfig config) {
        super(config);
    }

    public PushNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is the only NOT NULL column; the seven other columns store NULL for null fields.
        db.execSQL("CREATE TABLE " + constraint + "'PUSH_NOTIFICATION' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'MESSAGE' TEXT," + // 2: message
                "'DATE' INTEGER," + // 3: date
                "'MODULE' TEXT," + // 4: module
                "'TARGET' TEXT," + // 5: target
                "'PUSH_CODE' TEXT," + // 6: pushCode
                "'STATUS' INTEGER);"); // 7: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is missing; with true the drop is
        // skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUSH_NOTIFICATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PushNotification entity) {
        // The statement is reused and null fields are skipped below, so clearing is what makes
        // them SQL NULL rather than values left from the previous entity.
        stmt.clearBindings();
 
        // The bind index is the ordinal plus one. A null id leaves the NOT NULL key unbound and
        // the insert fails.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            // The full 64-bit value is bound, so no part of the date's range is lost.
            stmt.bindLong(4, date);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(5, module);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(6, target);
        }
 
        String pushCode = entity.getPushCode();
        if (pushCode != null) {
            stmt.bindString(7, pushCode);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushNotification readEntity(Cursor cursor, int offset) {
        PushNotification entity = new PushNotification();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushNotification entity, int offset) {
        // Each column is read at offset plus its ordinal and checked for NULL first, so missing
        // values stay null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Reads with getLong to match the 64-bit bind; getInt would truncate values beyond the int
        // range.
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setModule(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTarget(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPushCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PushNotification entity, long rowId) {
        // The text id set by the caller is the key, so rowId is ignored and the entity is left
        // unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PushNotification entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refill existing PushNotification instances in place.
        return true;
    }

}
