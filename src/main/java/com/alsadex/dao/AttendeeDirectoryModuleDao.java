/*
 * Maps rows of the ATTENDEE_DIRECTORY_MODULE table to and from AttendeeDirectoryModule objects for
 * the greenDAO base class. Each row is keyed by a text id that the caller supplies, and the key
 * must not be null. Six other columns follow, one of them a Boolean stored as an INTEGER.
 * bindValues turns the Boolean into 1 or 0, and both readEntity overloads turn it back by testing
 * for nonzero. updateKeyAfterInsert ignores the rowid and returns the entity's own id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AttendeeDirectoryModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ATTENDEE_DIRECTORY_MODULE".
 */
public class AttendeeDirectoryModuleDao extends AbstractDao<AttendeeDirectoryModule, String> {

    public static final String TABLENAME = "ATTENDEE_DIRECTORY_MODULE";

    /**
     * Properties of entity AttendeeDirectoryModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The text key is stored in "ID", declared TEXT PRIMARY KEY NOT NULL. It is not SQLite's
         * rowid.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ContenuDeBase = new Property(2, String.class, "contenuDeBase", false, "CONTENU_DE_BASE");
        public final static Property Activated = new Property(3, String.class, "activated", false, "ACTIVATED");
        /**
         * hasNews is held in an INTEGER column as 1 or 0, or as NULL when the field is null.
         */
        public final static Property HasNews = new Property(4, Boolean.class, "hasNews", false, "HAS_NEWS");
        public final static Property ProfilsMenuType = new Property(5, String.class, "profilsMenuType", false, "PROFILS_MENU_TYPE");
        public final static Property Webapp = new Property(6, String.class, "webapp", false, "WEBAPP");
    }

    public AttendeeDirectoryModuleDao(DaoConfig config) {
        super(config);
    }

    public AttendeeDirectoryModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HAS_NEWS is INTEGER because SQLite has no boolean type; every other non-key column is
        // TEXT.
        db.execSQL("CREATE TABLE " + constraint + "'ATTENDEE_DIRECTORY_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'CONTENU_DE_BASE' TEXT," + // 2: contenuDeBase
                "'ACTIVATED' TEXT," + // 3: activated
                "'HAS_NEWS' INTEGER," + // 4: hasNews
                "'PROFILS_MENU_TYPE' TEXT," + // 5: profilsMenuType
                "'WEBAPP' TEXT);"); // 6: webapp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTENDEE_DIRECTORY_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AttendeeDirectoryModule entity) {
        // Clearing first makes every null field below go in as NULL, not as the previous entity's
        // value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which the NOT NULL key rejects on insert.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String contenuDeBase = entity.getContenuDeBase();
        if (contenuDeBase != null) {
            stmt.bindString(3, contenuDeBase);
        }
 
        String activated = entity.getActivated();
        if (activated != null) {
            stmt.bindString(4, activated);
        }
 
        Boolean hasNews = entity.getHasNews();
        if (hasNews != null) {
            // true binds 1L and false binds 0L, and null is left unbound. All three states
            // therefore survive a save and reload.
            stmt.bindLong(5, hasNews ? 1L: 0L);
        }
 
        String profilsMenuType = entity.getProfilsMenuType();
        if (profilsMenuType != null) {
            stmt.bindString(6, profilsMenuType);
        }
 
        String webapp = entity.getWebapp();
        if (webapp != null) {
            stmt.bindString(7, webapp);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string at offset; a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AttendeeDirectoryModule readEntity(Cursor cursor, int offset) {
        // hasNews is rebuilt as getShort(...) != 0. A stored 1 or 2 reads as true, 0 reads as
        // false, and NULL reads as null. All other columns are read as strings.
        AttendeeDirectoryModule entity = new AttendeeDirectoryModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contenuDeBase
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // activated
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // hasNews
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // profilsMenuType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // webapp
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttendeeDirectoryModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContenuDeBase(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActivated(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // This uses the same nonzero test as the constructing overload, so a refreshed entity
        // decodes hasNews exactly as a newly read one.
        entity.setHasNews(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setProfilsMenuType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWebapp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AttendeeDirectoryModule entity, long rowId) {
        // rowId is not used, because the key is the caller-supplied text id; it is returned
        // unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AttendeeDirectoryModule entity) {
        // A null entity gives a null key instead of an exception.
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
