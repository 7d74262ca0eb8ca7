/*
 * Persists LnsStructure entities in the eight-column LNS_STRUCTURE table through greenDAO's
 * AbstractDao, keyed by a caller-supplied String ID. Before each write, bindValues calls the
 * entity's onBeforeSave and then binds fields at indexes matching the Properties ordinals and
 * createTable order. Reads rebuild entities from cursor offsets in that same order. The DaoSession
 * given to the two-argument constructor is kept and handed to every entity this DAO attaches, so
 * those entities can reach the session. With the one-argument constructor that session stays null.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsStructure;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LNS_STRUCTURE".
 */
public class LnsStructureDao extends AbstractDao<LnsStructure, String> {

    public static final String TABLENAME = "LNS_STRUCTURE";

    /**
     * Properties of entity LnsStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Unik = new Property(1, String.class, "unik", false, "UNIK");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * ProfileEditable and PhotoEditable are Booleans kept as 1/0 in INTEGER columns.
         */
        public final static Property ProfileEditable = new Property(3, Boolean.class, "profileEditable", false, "PROFILE_EDITABLE");
        public final static Property PhotoEditable = new Property(4, Boolean.class, "photoEditable", false, "PHOTO_EDITABLE");
        public final static Property EmailField = new Property(5, String.class, "emailField", false, "EMAIL_FIELD");
        public final static Property IdModule = new Property(6, String.class, "idModule", false, "ID_MODULE");
        /**
         * A Long column, unlike the String keys, bound with bindLong and read with getLong.
         */
        public final static Property IdBadgeStructure = new Property(7, Long.class, "idBadgeStructure", false, "ID_BADGE_STRUCTURE");
    }

    /**
     * Assigned only by the two-argument constructor and read in attachEntity; null when the
     * one-argument constructor was used.
     */
    private DaoSession daoSession;

    public LnsStructureDao(DaoConfig config) {
        super(config);
    }

    public LnsStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity must carry its id before it is inserted.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_STRUCTURE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'UNIK' TEXT," + // 1: unik
                "'NAME' TEXT," + // 2: name
                "'PROFILE_EDITABLE' INTEGER," + // 3: profileEditable
                "'PHOTO_EDITABLE' INTEGER," + // 4: photoEditable
                "'EMAIL_FIELD' TEXT," + // 5: emailField
                "'ID_MODULE' TEXT," + // 6: idModule
                "'ID_BADGE_STRUCTURE' INTEGER);"); // 7: idBadgeStructure
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_STRUCTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsStructure entity) {
        // The statement is reused for many entities, so it is cleared first. Any field skipped
        // below because it is null becomes NULL instead of keeping an earlier value.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the entity's onBeforeSave changes is what
        // gets bound below.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String unik = entity.getUnik();
        if (unik != null) {
            stmt.bindString(2, unik);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Boolean profileEditable = entity.getProfileEditable();
        if (profileEditable != null) {
            // true binds 1L and false binds 0L; a null flag is skipped and stored as NULL.
            stmt.bindLong(4, profileEditable ? 1L: 0L);
        }
 
        Boolean photoEditable = entity.getPhotoEditable();
        if (photoEditable != null) {
            stmt.bindLong(5, photoEditable ? 1L: 0L);
        }
 
        String emailField = entity.getEmailField();
        if (emailField != null) {
            stmt.bindString(6, emailField);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(7, idModule);
        }
 
        Long idBadgeStructure = entity.getIdBadgeStructure();
        if (idBadgeStructure != null) {
            // Index 8 is the last column: ordinal 7, ID_BADGE_STRUCTURE.
            stmt.bindLong(8, idBadgeStructure);
        }
    }

    @Override
    protected void attachEntity(LnsStructure entity) {
        // The base attach runs first, then the entity receives the session stored by this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column at offset, read as a String; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsStructure readEntity(Cursor cursor, int offset) {
        LnsStructure entity = new LnsStructure( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unik
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // profileEditable
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // photoEditable
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // emailField
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // idModule
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // idBadgeStructure
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsStructure entity, int offset) {
        // Refills an existing entity with the same offsets as the constructor path. Unlike
        // bindValues, reading calls no entity hook.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUnik(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProfileEditable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setPhotoEditable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setEmailField(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdModule(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIdBadgeStructure(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsStructure entity, long rowId) {
        // The String id set by the caller is the key, so the rowId from the insert is ignored.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LnsStructure entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this entity, matched by ID.
        return true;
    }

}
