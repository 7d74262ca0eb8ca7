/*
 * Maps Encounter objects to the SQLite table ENCOUNTER through greenDAO; an Encounter holds a
 * person's name, phone, mail, address, company and similar text fields. Column positions follow
 * the Property ordinals: parameter index is ordinal plus one when writing, and cursor column is
 * offset plus ordinal when reading. Two fields are converted: date is kept as epoch milliseconds
 * in an INTEGER column, and myCarte as 1 or 0. The numeric _id is the key and is taken from SQLite
 * after an insert when the entity had none.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Encounter;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ENCOUNTER".
 */
public class EncounterDao extends AbstractDao<Encounter, Long> {

    public static final String TABLENAME = "ENCOUNTER";

    /**
     * Properties of entity Encounter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column _id is a nullable Long; Evt_id, ordinal 1, is an ordinary INTEGER column
         * with no constraint tying it to another table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Firstname = new Property(2, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Lastname = new Property(3, String.class, "lastname", false, "LASTNAME");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Mail = new Property(5, String.class, "mail", false, "MAIL");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property Badge = new Property(7, String.class, "badge", false, "BADGE");
        public final static Property Site = new Property(8, String.class, "site", false, "SITE");
        public final static Property Company = new Property(9, String.class, "company", false, "COMPANY");
        public final static Property Function = new Property(10, String.class, "function", false, "FUNCTION");
        /**
         * Date is a java.util.Date in Java but an INTEGER column in the table, holding
         * milliseconds since the epoch.
         */
        public final static Property Date = new Property(11, java.util.Date.class, "date", false, "DATE");
        /**
         * MyCarte is a nullable Boolean kept as INTEGER 1 or 0.
         */
        public final static Property MyCarte = new Property(12, Boolean.class, "myCarte", false, "MY_CARTE");
    }

    public EncounterDao(DaoConfig config) {
        super(config);
    }

    public EncounterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must stay in ordinal order. _id INTEGER PRIMARY KEY aliases the rowid,
        // and ifNotExists adds IF NOT EXISTS so repeated creation does not fail.
        db.execSQL("CREATE TABLE " + constraint + "'ENCOUNTER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'FIRSTNAME' TEXT," + // 2: firstname
                "'LASTNAME' TEXT," + // 3: lastname
                "'PHONE' TEXT," + // 4: phone
                "'MAIL' TEXT," + // 5: mail
                "'ADDRESS' TEXT," + // 6: address
                "'BADGE' TEXT," + // 7: badge
                "'SITE' TEXT," + // 8: site
                "'COMPANY' TEXT," + // 9: company
                "'FUNCTION' TEXT," + // 10: function
                "'DATE' INTEGER," + // 11: date
                "'MY_CARTE' INTEGER);"); // 12: myCarte
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENCOUNTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Encounter entity) {
        // Clears the previous entity's parameters from the reused statement, so every null field
        // below is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(3, firstname);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(4, lastname);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(6, mail);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(8, badge);
        }
 
        String site = entity.getSite();
        if (site != null) {
            stmt.bindString(9, site);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(10, company);
        }
 
        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(11, function);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Only the getTime() millisecond count is stored. A Date 1000 ms after the epoch is
            // written as 1000, and readEntity rebuilds it from that same number.
            stmt.bindLong(12, date.getTime());
        }
 
        Boolean myCarte = entity.getMyCarte();
        if (myCarte != null) {
            // true is written as 1 and false as 0; null leaves parameter 13 NULL.
            stmt.bindLong(13, myCarte ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Encounter readEntity(Cursor cursor, int offset) {
        // Reads 13 columns starting at offset. The date is rebuilt with new Date(millis), myCarte
        // is true for any nonzero stored value, and NULL columns come back as null fields.
        Encounter entity = new Encounter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mail
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // badge
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // site
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // company
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // function
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // date
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // myCarte
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Encounter entity, int offset) {
        // Refreshes an existing Encounter in place with the same conversions, overwriting every
        // field, including ones that become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFirstname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBadge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSite(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCompany(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFunction(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setMyCarte(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Encounter entity, long rowId) {
        // Stores the insert's rowid as the entity's id, since in a table with an INTEGER PRIMARY
        // KEY the rowid is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Encounter entity) {
        // Null for a null entity, and also null for an Encounter whose id is not yet set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows Encounter rows to be updated and existing instances to be refreshed from the
        // database.
        return true;
    }

}
