/*
 * Stores Visit entities in the VISIT table under a text id that the caller supplies, converting
 * non-string fields to SQLite types on the way in and out. Boolean fields are written as 1 or 0
 * and read back as true for any nonzero value. The lnsModulesEnabled list is packed into one TEXT
 * column by joinList and unpacked by splitList. bindValues and readEntity share the column order
 * fixed by Properties, and because the key is text, updateKeyAfterInsert keeps the entity's own
 * id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alsadex.models.Visit;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DAO for table "VISIT".
 */
public class VisitDao extends AbstractDao<Visit, String> {

    public static final String TABLENAME = "VISIT";

    /**
     * Properties of entity Visit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Boolean properties map to INTEGER columns, and their values pass through the 1/0
         * conversion in bindValues and readEntity.
         */
        public final static Property Enabled = new Property(2, Boolean.class, "enabled", false, "ENABLED");
        public final static Property ReportEnabled = new Property(3, Boolean.class, "reportEnabled", false, "REPORT_ENABLED");
        public final static Property LegalMentionsEnabled = new Property(4, Boolean.class, "legalMentionsEnabled", false, "LEGAL_MENTIONS_ENABLED");
        public final static Property LegalMentionsText = new Property(5, String.class, "legalMentionsText", false, "LEGAL_MENTIONS_TEXT");
        public final static Property CheckboxChecked = new Property(6, Boolean.class, "checkboxChecked", false, "CHECKBOX_CHECKED");
        public final static Property CheckboxText = new Property(7, String.class, "checkboxText", false, "CHECKBOX_TEXT");
        public final static Property IsConnected = new Property(8, Boolean.class, "isConnected", false, "IS_CONNECTED");
        /**
         * This String-typed property backs a List<String> field, so queries on it compare against
         * the joined text, not against single items.
         */
        public final static Property LnsModulesEnabled = new Property(9, String.class, "lnsModulesEnabled", false, "LNS_MODULES_ENABLED");
    }

    public VisitDao(DaoConfig config) {
        super(config);
    }

    public VisitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because ID is TEXT PRIMARY KEY NOT NULL, SQLite does not generate keys here and rejects
        // an insert without an id.
        db.execSQL("CREATE TABLE " + constraint + "'VISIT' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ENABLED' INTEGER," + // 2: enabled
                "'REPORT_ENABLED' INTEGER," + // 3: reportEnabled
                "'LEGAL_MENTIONS_ENABLED' INTEGER," + // 4: legalMentionsEnabled
                "'LEGAL_MENTIONS_TEXT' TEXT," + // 5: legalMentionsText
                "'CHECKBOX_CHECKED' INTEGER," + // 6: checkboxChecked
                "'CHECKBOX_TEXT' TEXT," + // 7: checkboxText
                "'IS_CONNECTED' INTEGER," + // 8: isConnected
                "'LNS_MODULES_ENABLED' TEXT);"); // 9: lnsModulesEnabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VISIT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Visit entity) {
        // Without this, a null field skipped below would keep whatever a previous Visit bound at
        // that index.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // A Boolean is bound as 1L or 0L, while a null Boolean stays unbound and is stored as
            // NULL, so all three states survive a round trip.
            stmt.bindLong(3, enabled ? 1L: 0L);
        }
 
        Boolean reportEnabled = entity.getReportEnabled();
        if (reportEnabled != null) {
            stmt.bindLong(4, reportEnabled ? 1L: 0L);
        }
 
        Boolean legalMentionsEnabled = entity.getLegalMentionsEnabled();
        if (legalMentionsEnabled != null) {
            stmt.bindLong(5, legalMentionsEnabled ? 1L: 0L);
        }
 
        String legalMentionsText = entity.getLegalMentionsText();
        if (legalMentionsText != null) {
            stmt.bindString(6, legalMentionsText);
        }
 
        Boolean checkboxChecked = entity.getCheckboxChecked();
        if (checkboxChecked != null) {
            stmt.bindLong(7, checkboxChecked ? 1L: 0L);
        }
 
        String checkboxText = entity.getCheckboxText();
        if (checkboxText != null) {
            stmt.bindString(8, checkboxText);
        }
 
        Boolean isConnected = entity.getIsConnected();
        if (isConnected != null) {
            stmt.bindLong(9, isConnected ? 1L: 0L);
        }
 
        List<String> lnsModulesEnabled = entity.getLnsModulesEnabled();
        if (lnsModulesEnabled != null) {
            // The whole list becomes one string: ["a", "b"] is stored as a, the 0x1D character,
            // then b, and an empty list is stored as an empty string rather than NULL.
            stmt.bindString(10, joinList(lnsModulesEnabled));
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Visit readEntity(Cursor cursor, int offset) {
        Visit entity = new Visit();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Visit entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getShort(...) != 0 turns any nonzero stored integer into true and 0 into false, while a
        // NULL cell becomes null.
        entity.setEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setReportEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setLegalMentionsEnabled(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setLegalMentionsText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCheckboxChecked(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setCheckboxText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsConnected(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        // A NULL column yields a null list, while an empty string yields an empty list through
        // splitList.
        entity.setLnsModulesEnabled(cursor.isNull(offset + 9) ? null : splitList(cursor.getString(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Visit entity, long rowId) {
        // rowId is ignored because the text id set before the insert is the key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Visit entity) {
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

    /** The list is stored as one TEXT value, items separated by the group separator (0x1D). */
    private static String joinList(List<String> list) {
        // TextUtils.join puts the separator only between items, so a one-item list is stored as
        // that item unchanged.
        return TextUtils.join(String.valueOf((char) 0x1D), list);
    }

    private static List<String> splitList(String value) {
        // A fresh ArrayList is returned because Arrays.asList alone gives a fixed-size list, so
        // callers can add to or remove from this one.
        List<String> list = new ArrayList<String>();
        // An empty value gives an empty list, never a list holding one empty string.
        if (!TextUtils.isEmpty(value)) {
            // String.split drops trailing empty strings, so ["a", ""], stored as a followed by the
            // separator, reads back as ["a"]; an item that itself contains the separator reads
            // back as several items.
            list.addAll(Arrays.asList(value.split(String.valueOf((char) 0x1D))));
        }
        return list;
    }

}
