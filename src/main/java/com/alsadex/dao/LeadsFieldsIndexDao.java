/*
 * Maps LeadsFieldsIndex objects to the LEADS_FIELDS_INDEX table for greenDAO's AbstractDao. Each
 * row holds a Long row-id key and thirteen nullable Integer values stored as INTEGER columns.
 * bindValues first runs the entity's onBeforeSave hook and then binds each field by position.
 * readKey and the two readEntity forms read the same positions back. When the DAO is built with a
 * DaoSession, attachEntity hands that session to every entity the framework attaches, so the
 * entity can reach other DAOs through it. The Properties ordinals, column list, bind indexes and
 * cursor offsets share one order and must be edited together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsFieldsIndex;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LEADS_FIELDS_INDEX".
 */
public class LeadsFieldsIndexDao extends AbstractDao<LeadsFieldsIndex, Long> {

    public static final String TABLENAME = "LEADS_FIELDS_INDEX";

    /**
     * Properties of entity LeadsFieldsIndex.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the "_id" key and ordinals 1 to 13 are the Integer fields in column order;
         * bind index is ordinal plus one, so rppsIndex at ordinal 13 binds at 14.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BadgeIndex = new Property(1, Integer.class, "badgeIndex", false, "BADGE_INDEX");
        public final static Property LastnameIndex = new Property(2, Integer.class, "lastnameIndex", false, "LASTNAME_INDEX");
        public final static Property FirstnameIndex = new Property(3, Integer.class, "firstnameIndex", false, "FIRSTNAME_INDEX");
        public final static Property FunctionIndex = new Property(4, Integer.class, "functionIndex", false, "FUNCTION_INDEX");
        public final static Property CompanyIndex = new Property(5, Integer.class, "companyIndex", false, "COMPANY_INDEX");
        public final static Property MailIndex = new Property(6, Integer.class, "mailIndex", false, "MAIL_INDEX");
        public final static Property PhoneIndex = new Property(7, Integer.class, "phoneIndex", false, "PHONE_INDEX");
        public final static Property AddressIndex = new Property(8, Integer.class, "addressIndex", false, "ADDRESS_INDEX");
        public final static Property CountryIndex = new Property(9, Integer.class, "countryIndex", false, "COUNTRY_INDEX");
        public final static Property RegionIndex = new Property(10, Integer.class, "regionIndex", false, "REGION_INDEX");
        public final static Property SignIndex = new Property(11, Integer.class, "signIndex", false, "SIGN_INDEX");
        public final static Property StoreCodeIndex = new Property(12, Integer.class, "storeCodeIndex", false, "STORE_CODE_INDEX");
        public final static Property RppsIndex = new Property(13, Integer.class, "rppsIndex", false, "RPPS_INDEX");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to entities.
     */
    private DaoSession daoSession;

    public LeadsFieldsIndexDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is kept here as well as passed to the superclass so that attachEntity can give
     * it to each entity.
     */
    public LeadsFieldsIndexDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every field after the key is a plain INTEGER column with no NOT NULL, so any of them may
        // be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_FIELDS_INDEX' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BADGE_INDEX' INTEGER," + // 1: badgeIndex
                "'LASTNAME_INDEX' INTEGER," + // 2: lastnameIndex
                "'FIRSTNAME_INDEX' INTEGER," + // 3: firstnameIndex
                "'FUNCTION_INDEX' INTEGER," + // 4: functionIndex
                "'COMPANY_INDEX' INTEGER," + // 5: companyIndex
                "'MAIL_INDEX' INTEGER," + // 6: mailIndex
                "'PHONE_INDEX' INTEGER," + // 7: phoneIndex
                "'ADDRESS_INDEX' INTEGER," + // 8: addressIndex
                "'COUNTRY_INDEX' INTEGER," + // 9: countryIndex
                "'REGION_INDEX' INTEGER," + // 10: regionIndex
                "'SIGN_INDEX' INTEGER," + // 11: signIndex
                "'STORE_CODE_INDEX' INTEGER," + // 12: storeCodeIndex
                "'RPPS_INDEX' INTEGER);"); // 13: rppsIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_FIELDS_INDEX'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsFieldsIndex entity) {
        // Clearing leaves all fourteen parameters NULL, so a null field skips its bind and is
        // stored as NULL instead of reusing an earlier entity's value.
        stmt.clearBindings();
        // The hook runs before any getter is read, so values it sets or changes are the ones
        // bound; moving it below the binds would store the values from before the hook ran.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves "_id" NULL, so SQLite assigns a new row id that
            // updateKeyAfterInsert copies back.
            stmt.bindLong(1, id);
        }
 
        Integer badgeIndex = entity.getBadgeIndex();
        if (badgeIndex != null) {
            // Integer values widen to long for binding; SQLite stores them as INTEGER and getInt
            // reads them back unchanged, so 7 is stored and read as 7.
            stmt.bindLong(2, badgeIndex);
        }
 
        Integer lastnameIndex = entity.getLastnameIndex();
        if (lastnameIndex != null) {
            stmt.bindLong(3, lastnameIndex);
        }
 
        Integer firstnameIndex = entity.getFirstnameIndex();
        if (firstnameIndex != null) {
            stmt.bindLong(4, firstnameIndex);
        }
 
        Integer functionIndex = entity.getFunctionIndex();
        if (functionIndex != null) {
            stmt.bindLong(5, functionIndex);
        }
 
        Integer companyIndex = entity.getCompanyIndex();
        if (companyIndex != null) {
            stmt.bindLong(6, companyIndex);
        }
 
        Integer mailIndex = entity.getMailIndex();
        if (mailIndex != null) {
            stmt.bindLong(7, mailIndex);
        }
 
        Integer phoneIndex = entity.getPhoneIndex();
        if (phoneIndex != null) {
            stmt.bindLong(8, phoneIndex);
        }
 
        Integer addressIndex = entity.getAddressIndex();
        if (addressIndex != null) {
            stmt.bindLong(9, addressIndex);
        }
 
        Integer countryIndex = entity.getCountryIndex();
        if (countryIndex != null) {
            stmt.bindLong(10, countryIndex);
        }
 
        Integer regionIndex = entity.getRegionIndex();
        if (regionIndex != null) {
            stmt.bindLong(11, regionIndex);
        }
 
        Integer signIndex = entity.getSignIndex();
        if (signIndex != null) {
            stmt.bindLong(12, signIndex);
        }
 
        Integer storeCodeIndex = entity.getStoreCodeIndex();
        if (storeCodeIndex != null) {
            stmt.bindLong(13, storeCodeIndex);
        }
 
        Integer rppsIndex = entity.getRppsIndex();
        if (rppsIndex != null) {
            stmt.bindLong(14, rppsIndex);
        }
    }

    /**
     * Runs whenever the framework attaches an entity to this DAO. The superclass does its own
     * attachment first, then the entity receives the session this DAO holds.
     */
    @Override
    protected void attachEntity(LeadsFieldsIndex entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the key column of this entity's block in the cursor; NULL gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsFieldsIndex readEntity(Cursor cursor, int offset) {
        // Each of the fourteen arguments reads offset + n for ordinal n, turning NULL into null
        // rather than the 0 that getInt would return; with offset 0, mailIndex comes from column
        // 6.
        LeadsFieldsIndex entity = new LeadsFieldsIndex( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // badgeIndex
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // lastnameIndex
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // firstnameIndex
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // functionIndex
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // companyIndex
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // mailIndex
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // phoneIndex
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // addressIndex
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // countryIndex
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // regionIndex
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // signIndex
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // storeCodeIndex
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // rppsIndex
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsFieldsIndex entity, int offset) {
        // Reloads every field of an existing object in place with the same column mapping and null
        // handling, so a column that is NULL clears the field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBadgeIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLastnameIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFirstnameIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFunctionIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCompanyIndex(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMailIndex(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPhoneIndex(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAddressIndex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCountryIndex(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRegionIndex(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSignIndex(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setStoreCodeIndex(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setRppsIndex(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsFieldsIndex entity, long rowId) {
        // Copies SQLite's row id into the entity; an insert with a null id that becomes row 3
        // leaves getId() returning 3.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsFieldsIndex entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update and refresh on these entities.
        return true;
    }

}
