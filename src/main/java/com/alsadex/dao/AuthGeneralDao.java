/*
 * Stores AuthGeneral objects in a thirteen-column SQLite table through greenDAO's AbstractDao. The
 * primary key is not the first column but sits at ordinal 7. bindValues calls the entity's
 * onBeforeSave hook and then binds each non-null field at index ordinal+1, turning Boolean fields
 * into 1 or 0. readEntity reverses this, treating any non-zero INTEGER as true and NULL as null,
 * and attachEntity gives each entity the DaoSession from the two-argument constructor. Ordinals,
 * bind indices, cursor offsets and the CREATE TABLE order must move together whenever a column is
 * added or reordered.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthGeneral;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AUTH_GENERAL".
 */
public class AuthGeneralDao extends AbstractDao<AuthGeneral, Long> {

    public static final String TABLENAME = "AUTH_GENERAL";

    /**
     * Properties of entity AuthGeneral.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Activated = new Property(0, Boolean.class, "activated", false, "ACTIVATED");
        public final static Property IdEvent = new Property(1, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property AuthNotLoggedId = new Property(2, Long.class, "authNotLoggedId", false, "AUTH_NOT_LOGGED_ID");
        public final static Property MyVisitid = new Property(3, Long.class, "myVisitid", false, "MY_VISITID");
        public final static Property LoginId = new Property(4, Long.class, "loginId", false, "LOGIN_ID");
        public final static Property RegistrationId = new Property(5, Long.class, "registrationId", false, "REGISTRATION_ID");
        public final static Property DesignId = new Property(6, Long.class, "designId", false, "DESIGN_ID");
        /**
         * The key sits at ordinal 7, so readKey and the id reads use offset + 7 and bindValues
         * uses index 8; moving this property means changing all of them.
         */
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
        public final static Property Connected = new Property(8, Boolean.class, "connected", false, "CONNECTED");
        public final static Property Guest = new Property(9, Boolean.class, "guest", false, "GUEST");
        public final static Property Signup = new Property(10, Boolean.class, "signup", false, "SIGNUP");
        public final static Property SignupUrl = new Property(11, String.class, "signupUrl", false, "SIGNUP_URL");
        public final static Property MyVisitAuth = new Property(12, Boolean.class, "myVisitAuth", false, "MY_VISIT_AUTH");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null to the entity.
     */
    private DaoSession daoSession;

    public AuthGeneralDao(DaoConfig config) {
        super(config);
    }

    public AuthGeneralDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans get INTEGER columns because SQLite has no boolean type. Although _id sits in
        // the middle of the list, it is declared INTEGER PRIMARY KEY and so is still the rowid
        // alias.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_GENERAL' (" + //
                "'ACTIVATED' INTEGER," + // 0: activated
                "'ID_EVENT' INTEGER," + // 1: idEvent
                "'AUTH_NOT_LOGGED_ID' INTEGER," + // 2: authNotLoggedId
                "'MY_VISITID' INTEGER," + // 3: myVisitid
                "'LOGIN_ID' INTEGER," + // 4: loginId
                "'REGISTRATION_ID' INTEGER," + // 5: registrationId
                "'DESIGN_ID' INTEGER," + // 6: designId
                "'_id' INTEGER PRIMARY KEY ," + // 7: id
                "'CONNECTED' INTEGER," + // 8: connected
                "'GUEST' INTEGER," + // 9: guest
                "'SIGNUP' INTEGER," + // 10: signup
                "'SIGNUP_URL' TEXT," + // 11: signupUrl
                "'MY_VISIT_AUTH' INTEGER);"); // 12: myVisitAuth
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // execSQL throws if ifExists is false and the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_GENERAL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthGeneral entity) {
        // The statement is reused, so it must be cleared first; otherwise a field skipped below as
        // null could keep the previous entity's value instead of being written as SQL NULL.
        stmt.clearBindings();
        // Called before the getters, so any values the hook sets are the ones bound.
        entity.onBeforeSave();
 
        Boolean activated = entity.getActivated();
        if (activated != null) {
            // A null Boolean stays NULL, so the column keeps three states: true as 1, false as 0
            // and unknown as NULL.
            stmt.bindLong(1, activated ? 1L: 0L);
        }
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            stmt.bindLong(2, idEvent);
        }
 
        Long authNotLoggedId = entity.getAuthNotLoggedId();
        if (authNotLoggedId != null) {
            stmt.bindLong(3, authNotLoggedId);
        }
 
        Long myVisitid = entity.getMyVisitid();
        if (myVisitid != null) {
            stmt.bindLong(4, myVisitid);
        }
 
        Long loginId = entity.getLoginId();
        if (loginId != null) {
            stmt.bindLong(5, loginId);
        }
 
        Long registrationId = entity.getRegistrationId();
        if (registrationId != null) {
            stmt.bindLong(6, registrationId);
        }
 
        Long designId = entity.getDesignId();
        if (designId != null) {
            stmt.bindLong(7, designId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // Ordinal 7 binds at index 8. A null id leaves _id NULL, which lets SQLite assign the
            // row id on insert.
            stmt.bindLong(8, id);
        }
 
        Boolean connected = entity.getConnected();
        if (connected != null) {
            stmt.bindLong(9, connected ? 1L: 0L);
        }
 
        Boolean guest = entity.getGuest();
        if (guest != null) {
            stmt.bindLong(10, guest ? 1L: 0L);
        }
 
        Boolean signup = entity.getSignup();
        if (signup != null) {
            stmt.bindLong(11, signup ? 1L: 0L);
        }
 
        String signupUrl = entity.getSignupUrl();
        if (signupUrl != null) {
            // signupUrl is the only TEXT column; an empty string is kept as empty text, not NULL.
            stmt.bindString(12, signupUrl);
        }
 
        Boolean myVisitAuth = entity.getMyVisitAuth();
        if (myVisitAuth != null) {
            stmt.bindLong(13, myVisitAuth ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(AuthGeneral entity) {
        // The base class registers the entity first; only then is this DAO's session set on it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Example: with offset 0 the key comes from column 7; with offset 2, when two other
        // columns come first, it comes from column 9.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    /** @inheritdoc */
    @Override
    public AuthGeneral readEntity(Cursor cursor, int offset) {
        // Argument order follows column order, with id in eighth place. getShort(...) != 0 maps 1
        // to true, 0 to false, any other non-zero value to true, and a NULL column to null.
        AuthGeneral entity = new AuthGeneral( //
            cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0, // activated
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idEvent
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // authNotLoggedId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // myVisitid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // loginId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // registrationId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // designId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // connected
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // guest
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // signup
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // signupUrl
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // myVisitAuth
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthGeneral entity, int offset) {
        // Refills an existing entity with the same offsets and boolean rule as the constructor
        // form, so both must change together.
        entity.setActivated(cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0);
        entity.setIdEvent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAuthNotLoggedId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMyVisitid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLoginId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setRegistrationId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDesignId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setConnected(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setGuest(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setSignup(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setSignupUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMyVisitAuth(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthGeneral entity, long rowId) {
        // Stores the SQLite-assigned row id on the entity after insert so that later updates or
        // deletes target that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthGeneral entity) {
        // A null entity, or one never inserted whose id is null, gives a null key.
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
