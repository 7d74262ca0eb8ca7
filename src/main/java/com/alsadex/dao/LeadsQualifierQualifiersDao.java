/*
 * Maps LeadsQualifierQualifiers objects to LEADS_QUALIFIER_QUALIFIERS, where the primary key is a
 * text _ID supplied by the caller rather than a rowid. Each row refers to a LeadsQualifier through
 * ID_LEADS_QUALIFIER and carries text values, two boolean flags and a LAST_UPDATE number.
 * AbstractDao drives binding, reading and key handling through the methods below, which share the
 * column order from _ID at 0 to LAST_UPDATE at 7. Because the key is text, an entity must have its
 * _id set before it is inserted.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsQualifierQualifiers;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LEADS_QUALIFIER_QUALIFIERS".
 */
public class LeadsQualifierQualifiersDao extends AbstractDao<LeadsQualifierQualifiers, String> {

    public static final String TABLENAME = "LEADS_QUALIFIER_QUALIFIERS";

    /**
     * Properties of entity LeadsQualifierQualifiers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key property is a String mapped to column _ID, and the DAO's key type is
         * String to match.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property IdLeadsQualifier = new Property(1, Long.class, "idLeadsQualifier", false, "ID_LEADS_QUALIFIER");
        public final static Property Unik = new Property(2, String.class, "unik", false, "UNIK");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property Account_id = new Property(4, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property IsCustom = new Property(5, Boolean.class, "isCustom", false, "IS_CUSTOM");
        public final static Property IsEditable = new Property(6, Boolean.class, "isEditable", false, "IS_EDITABLE");
        /**
         * Stored and read as a 64-bit integer through bindLong and getLong.
         */
        public final static Property LastUpdate = new Property(7, Long.class, "lastUpdate", false, "LAST_UPDATE");
    }

    public LeadsQualifierQualifiersDao(DaoConfig config) {
        super(config);
    }

    public LeadsQualifierQualifiersDao(DaoConfig config, DaoSession daoSession) {
        // There is no session field here; the session is passed only to the base class.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _ID is TEXT PRIMARY KEY NOT NULL, so unlike an INTEGER key SQLite never fills it in, and
        // a row inserted with a null _id is rejected by the constraint.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QUALIFIER_QUALIFIERS' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'ID_LEADS_QUALIFIER' INTEGER," + // 1: idLeadsQualifier
                "'UNIK' TEXT," + // 2: unik
                "'VALUE' TEXT," + // 3: value
                "'ACCOUNT_ID' TEXT," + // 4: account_id
                "'IS_CUSTOM' INTEGER," + // 5: isCustom
                "'IS_EDITABLE' INTEGER," + // 6: isEditable
                "'LAST_UPDATE' INTEGER);"); // 7: lastUpdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QUALIFIER_QUALIFIERS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQualifierQualifiers entity) {
        // Clears first so that any field skipped below is stored as NULL, not left over from an
        // earlier row.
        stmt.clearBindings();
 
        String _id = entity.get_id();
        if (_id != null) {
            // If _id is null, this stays unbound (that is, NULL), and the NOT NULL constraint
            // makes the insert fail.
            stmt.bindString(1, _id);
        }
 
        Long idLeadsQualifier = entity.getIdLeadsQualifier();
        if (idLeadsQualifier != null) {
            stmt.bindLong(2, idLeadsQualifier);
        }
 
        String unik = entity.getUnik();
        if (unik != null) {
            stmt.bindString(3, unik);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(5, account_id);
        }
 
        Boolean isCustom = entity.getIsCustom();
        if (isCustom != null) {
            stmt.bindLong(6, isCustom ? 1L: 0L);
        }
 
        Boolean isEditable = entity.getIsEditable();
        if (isEditable != null) {
            stmt.bindLong(7, isEditable ? 1L: 0L);
        }
 
        Long lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            // Bound as a long at index 8, which is ordinal 7 plus one.
            stmt.bindLong(8, lastUpdate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at offset with getString; a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQualifierQualifiers readEntity(Cursor cursor, int offset) {
        // Eight arguments in column order, text key first; each isNull check keeps a NULL as null.
        LeadsQualifierQualifiers entity = new LeadsQualifierQualifiers( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idLeadsQualifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unik
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // account_id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isCustom
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isEditable
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // lastUpdate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQualifierQualifiers entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdLeadsQualifier(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUnik(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccount_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero stored flag becomes true, 0 becomes false, and NULL stays null.
        entity.setIsCustom(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsEditable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastUpdate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LeadsQualifierQualifiers entity, long rowId) {
        // The rowid SQLite reports is ignored because it is not this table's key; only an INTEGER
        // PRIMARY KEY aliases the rowid. Instead, the text _id the entity already carried is
        // returned as the key.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LeadsQualifierQualifiers entity) {
        if(entity != null) {
            // The text _id is the key, and a null entity gives null.
            return entity.get_id();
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
