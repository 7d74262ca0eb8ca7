/*
 * Saves and loads AuthLogin objects in a thirteen-column SQLite table through greenDAO's
 * AbstractDao. Each object has eight text fields, three Boolean flags, an eventId and a key.
 * bindValues runs the entity's onBeforeSave hook and then binds each non-null field at index
 * ordinal+1, storing Booleans as 1 or 0. readEntity rebuilds or refills the entity from a cursor,
 * and attachEntity passes it the DaoSession kept by the two-argument constructor. The key is the
 * second column, so every id access uses position 1 (index 2 when binding), and all positions must
 * match the CREATE TABLE order.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthLogin;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AUTH_LOGIN".
 */
public class AuthLoginDao extends AbstractDao<AuthLogin, Long> {

    public static final String TABLENAME = "AUTH_LOGIN";

    /**
     * Properties of entity AuthLogin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        /**
         * Key at ordinal 1, so readKey reads offset + 1 and bindValues binds it at index 2.
         */
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property LoginLabel = new Property(3, String.class, "loginLabel", false, "LOGIN_LABEL");
        public final static Property PwdLabel = new Property(4, String.class, "pwdLabel", false, "PWD_LABEL");
        public final static Property SignupLabel = new Property(5, String.class, "signupLabel", false, "SIGNUP_LABEL");
        public final static Property SubmitLabel = new Property(6, String.class, "submitLabel", false, "SUBMIT_LABEL");
        public final static Property GuestLabel = new Property(7, String.class, "guestLabel", false, "GUEST_LABEL");
        public final static Property Photo = new Property(8, Boolean.class, "photo", false, "PHOTO");
        public final static Property PhotoRequired = new Property(9, Boolean.class, "photoRequired", false, "PHOTO_REQUIRED");
        public final static Property PhotoSubmit = new Property(10, String.class, "photoSubmit", false, "PHOTO_SUBMIT");
        public final static Property Profil = new Property(11, Boolean.class, "profil", false, "PROFIL");
        public final static Property Description = new Property(12, String.class, "description", false, "DESCRIPTION");
    }

    /**
     * Null with the one-argument constructor, in which case attachEntity sets a null session.
     */
    private DaoSession daoSession;

    public AuthLoginDao(DaoConfig config) {
        super(config);
    }

    public AuthLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Statement positions follow this order, so inserting a column in the middle shifts every
        // later index in bindValues and every offset in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_LOGIN' (" + //
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'_id' INTEGER PRIMARY KEY ," + // 1: id
                "'TITLE' TEXT," + // 2: title
                "'LOGIN_LABEL' TEXT," + // 3: loginLabel
                "'PWD_LABEL' TEXT," + // 4: pwdLabel
                "'SIGNUP_LABEL' TEXT," + // 5: signupLabel
                "'SUBMIT_LABEL' TEXT," + // 6: submitLabel
                "'GUEST_LABEL' TEXT," + // 7: guestLabel
                "'PHOTO' INTEGER," + // 8: photo
                "'PHOTO_REQUIRED' INTEGER," + // 9: photoRequired
                "'PHOTO_SUBMIT' TEXT," + // 10: photoSubmit
                "'PROFIL' INTEGER," + // 11: profil
                "'DESCRIPTION' TEXT);"); // 12: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // execSQL throws when ifExists is false and the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_LOGIN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthLogin entity) {
        // The statement is reused for each entity, so earlier bindings are cleared; null fields
        // skipped below then go in as SQL NULL.
        stmt.clearBindings();
        // The hook runs before any getter is read, so changes it makes to the entity reach the
        // stored row.
        entity.onBeforeSave();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // eventId is ordinal 0 and binds at index 1, ahead of the key.
            stmt.bindLong(1, eventId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite picks the row id on insert and
            // updateKeyAfterInsert writes it back.
            stmt.bindLong(2, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String loginLabel = entity.getLoginLabel();
        if (loginLabel != null) {
            stmt.bindString(4, loginLabel);
        }
 
        String pwdLabel = entity.getPwdLabel();
        if (pwdLabel != null) {
            stmt.bindString(5, pwdLabel);
        }
 
        String signupLabel = entity.getSignupLabel();
        if (signupLabel != null) {
            stmt.bindString(6, signupLabel);
        }
 
        String submitLabel = entity.getSubmitLabel();
        if (submitLabel != null) {
            stmt.bindString(7, submitLabel);
        }
 
        String guestLabel = entity.getGuestLabel();
        if (guestLabel != null) {
            stmt.bindString(8, guestLabel);
        }
 
        Boolean photo = entity.getPhoto();
        if (photo != null) {
            // Stored as 1 or 0; a null flag stays NULL, so all three states survive a round trip.
            stmt.bindLong(9, photo ? 1L: 0L);
        }
 
        Boolean photoRequired = entity.getPhotoRequired();
        if (photoRequired != null) {
            stmt.bindLong(10, photoRequired ? 1L: 0L);
        }
 
        String photoSubmit = entity.getPhotoSubmit();
        if (photoSubmit != null) {
            // photoSubmit is TEXT, unlike the two flags next to it, so it is bound as a string.
            stmt.bindString(11, photoSubmit);
        }
 
        Boolean profil = entity.getProfil();
        if (profil != null) {
            stmt.bindLong(12, profil ? 1L: 0L);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(13, description);
        }
    }

    @Override
    protected void attachEntity(AuthLogin entity) {
        super.attachEntity(entity);
        // The session is set after the base class has registered the entity.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Example: offset 0 reads the key from column 1; offset 5 reads it from column 6.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AuthLogin readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, with eventId first and id second. Boolean columns use
        // getShort(...) != 0, so 0 gives false, any other number gives true, and NULL gives null.
        AuthLogin entity = new AuthLogin( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginLabel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pwdLabel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // signupLabel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // submitLabel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // guestLabel
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // photo
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // photoRequired
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // photoSubmit
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // profil
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // description
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthLogin entity, int offset) {
        // Applies the same offsets and boolean rule as the constructor form, but to an existing
        // instance.
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPwdLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSignupLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubmitLabel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGuestLabel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhoto(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setPhotoRequired(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setPhotoSubmit(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProfil(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthLogin entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity so that it can be updated or deleted
        // by key later.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthLogin entity) {
        // Returns null for a null entity and for an entity whose id was never set.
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
