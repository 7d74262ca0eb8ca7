/*
 * Maps LnsEntity objects to rows of the LNS_ENTITY SQLite table through greenDAO's AbstractDao,
 * keyed by the text ID column. Writes go through bindValues, which fills a reused insert or update
 * statement field by field. Reads go through readEntity, which turns cursor columns back into
 * fields, and both follow the column order fixed by Properties and createTable. Entities that are
 * loaded or saved are handed the DaoSession in attachEntity. Deep reads join LNS_MODULE on
 * ID_MODULE with a SELECT cached in selectDeep, then split each joined row at the end of this
 * table's columns into the entity and its module.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "LNS_ENTITY".
*/
public class LnsEntityDao extends AbstractDao<LnsEntity, String> {

    /**
     * Lists the columns in the same order as Properties and ends in a space, so a WHERE or ORDER
     * BY clause can be concatenated directly after the alias T.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T.ID , T.NAME , T.NAME2 , T.BADGE , T.DESCRIPTION , T.DESCRIPTION2 , T.ICON , T.START_DATE , T.END_DATE , T.HIGHLIGHTED , T.HEADER_IMAGE , T.LIKE_COUNT , T.CHECK_IN_COUNT , T.LIGHT_STATUS , T.ID_MODULE , T.STRUCTURE_ID , T.ISMYPROFILE , T.UNIK , T.LOGIN , T.FOOTER , T.FOOTER2 , T.FOOTER3 , T.STATUS , T.AVAILABILITY   FROM LNS_ENTITY T ";
    /**
     * Keeps the same columns and order as the default projection, so rows from either can be read
     * with the same offsets.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T.ID), T.NAME, T.NAME2, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY  FROM LNS_ENTITY T ";
    /**
     * Renames ID to _id, the column name that Android's CursorAdapter requires; the other columns
     * keep their default positions.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T.ID) as _id, T.NAME, T.NAME2, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY  FROM LNS_ENTITY T ";
    /**
     * Must match the name used in createTable, dropTable and the FROM clause of the deep select.
     */
    public static final String TABLENAME = "LNS_ENTITY";

    /**
     * Properties of entity LnsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. It is the column's position in createTable and its
         * offset from the row start in readEntity, and it is one less than its parameter index in
         * bindValues. A new column must therefore take the next ordinal in all of these places.
         * Only Id is marked as the primary key.
         */
        public static final de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, String.class, "id", true, "ID");
        public static final de.greenrobot.dao.Property Name = new de.greenrobot.dao.Property(1, String.class, "name", false, "NAME");
        public static final de.greenrobot.dao.Property Name2 = new de.greenrobot.dao.Property(2, String.class, "name2", false, "NAME2");
        public static final de.greenrobot.dao.Property Badge = new de.greenrobot.dao.Property(3, String.class, "badge", false, "BADGE");
        public static final de.greenrobot.dao.Property Description = new de.greenrobot.dao.Property(4, String.class, "description", false, "DESCRIPTION");
        public static final de.greenrobot.dao.Property Description2 = new de.greenrobot.dao.Property(5, String.class, "description2", false, "DESCRIPTION2");
        public static final de.greenrobot.dao.Property Icon = new de.greenrobot.dao.Property(6, String.class, "icon", false, "ICON");
        public static final de.greenrobot.dao.Property StartDate = new de.greenrobot.dao.Property(7, java.util.Date.class, "startDate", false, "START_DATE");
        public static final de.greenrobot.dao.Property EndDate = new de.greenrobot.dao.Property(8, java.util.Date.class, "endDate", false, "END_DATE");
        public static final de.greenrobot.dao.Property Highlighted = new de.greenrobot.dao.Property(9, Boolean.class, "highlighted", false, "HIGHLIGHTED");
        public static final de.greenrobot.dao.Property HeaderImage = new de.greenrobot.dao.Property(10, String.class, "headerImage", false, "HEADER_IMAGE");
        public static final de.greenrobot.dao.Property LikeCount = new de.greenrobot.dao.Property(11, Integer.class, "likeCount", false, "LIKE_COUNT");
        public static final de.greenrobot.dao.Property CheckInCount = new de.greenrobot.dao.Property(12, Integer.class, "CheckInCount", false, "CHECK_IN_COUNT");
        public static final de.greenrobot.dao.Property LightStatus = new de.greenrobot.dao.Property(13, Integer.class, "lightStatus", false, "LIGHT_STATUS");
        public static final de.greenrobot.dao.Property IdModule = new de.greenrobot.dao.Property(14, String.class, "idModule", false, "ID_MODULE");
        public static final de.greenrobot.dao.Property Structure_id = new de.greenrobot.dao.Property(15, String.class, "structure_id", false, "STRUCTURE_ID");
        public static final de.greenrobot.dao.Property Ismyprofile = new de.greenrobot.dao.Property(16, Boolean.class, "ismyprofile", false, "ISMYPROFILE");
        public static final de.greenrobot.dao.Property Unik = new de.greenrobot.dao.Property(17, String.class, "unik", false, "UNIK");
        public static final de.greenrobot.dao.Property Login = new de.greenrobot.dao.Property(18, String.class, "login", false, "LOGIN");
        public static final de.greenrobot.dao.Property Footer = new de.greenrobot.dao.Property(19, String.class, "footer", false, "FOOTER");
        public static final de.greenrobot.dao.Property Footer2 = new de.greenrobot.dao.Property(20, String.class, "footer2", false, "FOOTER2");
        public static final de.greenrobot.dao.Property Footer3 = new de.greenrobot.dao.Property(21, String.class, "footer3", false, "FOOTER3");
        public static final de.greenrobot.dao.Property Status = new de.greenrobot.dao.Property(22, String.class, "status", false, "STATUS");
        public static final de.greenrobot.dao.Property Availability = new de.greenrobot.dao.Property(23, String.class, "availability", false, "AVAILABILITY");
    }

    /**
     * Excluded from Jackson serialization, so writing this DAO as JSON does not walk into the
     * session.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Text of the deep SELECT, built on first use by getSelectDeep and reused by every later deep
     * query.
     */
    private String selectDeep;

    /**
     * Without a session, daoSession stays null. attachEntity then passes null to entities, and the
     * deep-query methods throw NullPointerException when they reach daoSession.
     */
    public LnsEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session, for attachEntity and for looking up the LnsModule
     * DAO in deep queries.
     */
    public LnsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for every CREATE INDEX below. With ifNotExists true, an
        // existing table and existing indexes are both left as they are instead of causing an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions that bindValues and readEntity rely on. Dates and
        // booleans are declared INTEGER because they are stored as epoch milliseconds and as 1 or
        // 0.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_ENTITY' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'NAME2' TEXT," + // 2: name2
                "'BADGE' TEXT," + // 3: badge
                "'DESCRIPTION' TEXT," + // 4: description
                "'DESCRIPTION2' TEXT," + // 5: description2
                "'ICON' TEXT," + // 6: icon
                "'START_DATE' INTEGER," + // 7: startDate
                "'END_DATE' INTEGER," + // 8: endDate
                "'HIGHLIGHTED' INTEGER," + // 9: highlighted
                "'HEADER_IMAGE' TEXT," + // 10: headerImage
                "'LIKE_COUNT' INTEGER," + // 11: likeCount
                "'CHECK_IN_COUNT' INTEGER," + // 12: CheckInCount
                "'LIGHT_STATUS' INTEGER," + // 13: lightStatus
                "'ID_MODULE' TEXT," + // 14: idModule
                "'STRUCTURE_ID' TEXT," + // 15: structure_id
                "'ISMYPROFILE' INTEGER," + // 16: ismyprofile
                "'UNIK' TEXT," + // 17: unik
                "'LOGIN' TEXT," + // 18: login
								"'FOOTER' TEXT," + // 19: footer
								"'FOOTER2' TEXT," + // 20: footer2
								"'FOOTER3' TEXT," + // 21: footer3
								"'STATUS' TEXT," + // 22: status
								"'AVAILABILITY' TEXT);"); // 23: availability
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_NAME ON LNS_ENTITY" +
                " (NAME);");
        // Uses the same optional IF NOT EXISTS prefix as the table, like each index here.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_NAME2 ON LNS_ENTITY" +
                " (NAME2);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_BADGE ON LNS_ENTITY" +
                " (BADGE);");
        // ID_MODULE is indexed because it is both the filter of the LnsModule to-many query and
        // the key of the deep join.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_ID_MODULE ON LNS_ENTITY" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops a table's indexes together with the table, so no separate DROP INDEX is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsEntity entity) {
        // The statement is reused between entities. Clearing first makes every field that is null
        // below stay NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Called before any getter, so values it sets on the entity are the ones written.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            // SQLiteStatement parameters are 1-based, so each index is the property ordinal plus
            // one; ID, ordinal 0, goes to parameter 1.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name2 = entity.getName2();
        if (name2 != null) {
            stmt.bindString(3, name2);
        }
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(4, badge);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String description2 = entity.getDescription2();
        if (description2 != null) {
            stmt.bindString(6, description2);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Stored as milliseconds since the epoch, which readEntity turns back into a Date with
            // the same value.
            stmt.bindLong(8, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(9, endDate.getTime());
        }
 
        Boolean highlighted = entity.getHighlighted();
        if (highlighted != null) {
            // True binds 1 and false binds 0; a null Boolean stays unbound and so is written as
            // NULL.
            stmt.bindLong(10, highlighted ? 1L: 0L);
        }
 
        String headerImage = entity.getHeaderImage();
        if (headerImage != null) {
            stmt.bindString(11, headerImage);
        }
 
        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            // The Integer is unboxed to a long; a null count is left NULL rather than written as
            // 0.
            stmt.bindLong(12, likeCount);
        }
 
        Integer CheckInCount = entity.getCheckInCount();
        if (CheckInCount != null) {
            stmt.bindLong(13, CheckInCount);
        }
 
        Integer lightStatus = entity.getLightStatus();
        if (lightStatus != null) {
            stmt.bindLong(14, lightStatus);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(15, idModule);
        }
 
        String structure_id = entity.getStructure_id();
        if (structure_id != null) {
            stmt.bindString(16, structure_id);
        }
 
        Boolean ismyprofile = entity.getIsmyprofile();
        if (ismyprofile != null) {
            stmt.bindLong(17, ismyprofile ? 1L: 0L);
        }
 
        String unik = entity.getUnik();
        if (unik != null) {
            stmt.bindString(18, unik);
        }
 
        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(19, login);
        }

        String footer = entity.getFooter();
        if (footer != null) {
            stmt.bindString(20, footer);
        }

        String footer2 = entity.getFooter2();
        if (footer2 != null) {
            stmt.bindString(21, footer2);
        }

        String footer3 = entity.getFooter3();
        if (footer3 != null) {
            stmt.bindString(22, footer3);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(23, status);
        }

        String availability = entity.getAvailability();
        if (availability != null) {
            // Last parameter, 24, which matches AVAILABILITY at ordinal 23.
            stmt.bindString(24, availability);
        }
    }

    @Override
    protected void attachEntity(LnsEntity entity) {
        // The base attach runs first; then the session held here is passed to the entity, and it
        // is null for a DAO built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, so the same method works when this table's
        // columns start later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Each column that is SQL NULL maps to null, so absent
        // values survive a round trip instead of becoming 0, false or an epoch-zero date.
        LnsEntity entity = new LnsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name2
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // badge
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description2
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // startDate
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // endDate
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // highlighted
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // headerImage
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // likeCount
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // CheckInCount
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // lightStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // idModule
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // structure_id
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // ismyprofile
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // unik
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // login
						cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // footer
						cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // footer2
						cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // footer3
						cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),  // status
						cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // availability
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsEntity entity, int offset) {
        // Fills an existing entity in place instead of creating one. A field whose column is NULL
        // is set to null, not left with its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBadge(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setEndDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        // Any non-zero stored value reads as true, so both 1 and 2 give true; only 0 gives false.
        entity.setHighlighted(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setHeaderImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLikeCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCheckInCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLightStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIdModule(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStructure_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsmyprofile(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setUnik(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLogin(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
				entity.setFooter(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
				entity.setFooter2(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
				entity.setFooter3(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
				entity.setStatus(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
				entity.setAvailability(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsEntity entity, long rowId) {
        // The key is the text ID the entity already carries, so the SQLite rowId returned by the
        // insert is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on these entities.
        return true;
    }
    
    /** Internal query to resolve the "lnsEntityList" to-many relationship of LnsModule. */
    public synchronized List<LnsEntity> _queryLnsModule_LnsEntityList(String idModule) {
        // The query is built once, on the first call, with that call's idModule; later calls only
        // replace parameter 0 on the cached Query. The method is synchronized because all callers
        // share that one Query object and its parameter.
        if (lnsModule_LnsEntityListQuery == null) {
            QueryBuilder<LnsEntity> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdModule.eq(idModule));
            lnsModule_LnsEntityListQuery = queryBuilder.build();
        } else {
            lnsModule_LnsEntityListQuery.setParameter(0, idModule);
        }
        // Returns every LNS_ENTITY row whose ID_MODULE equals the argument; when no row matches,
        // the list is empty.
        return lnsModule_LnsEntityListQuery.list();
    }
    /**
     * Cached query for the method above; it is also kept out of Jackson serialization.
     */
    @JsonIgnore
    private Query<LnsEntity> lnsModule_LnsEntityListQuery;

    /**
     * Builds the SELECT only once. It lists all LnsEntity columns under alias T, then all
     * LnsModule columns under T0, so each row holds this table's columns first.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsModuleDao().getAllColumns());
            builder.append(" FROM LNS_ENTITY T");
            // LEFT JOIN keeps entities that have no matching module; for those rows the T0 columns
            // come back NULL.
            builder.append(" LEFT JOIN LNS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            // The trailing space lets callers append a WHERE clause straight after the join.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's columns starting at index 0; lock tells loadCurrent whether to lock
        // the identity scope itself.
        LnsEntity entity = loadCurrent(cursor, 0, lock);
        // The module's columns begin right after this table's; with the 24 columns listed in
        // Properties, offset is 24.
        int offset = getAllColumns().length;

        // Reads the LnsModule from the joined columns through the session's LnsModule DAO and sets
        // it on the entity.
        entity.setLnsModule(loadCurrentOther(daoSession.getLnsModuleDao(), cursor, offset));

        return entity;
    }    
    
    /** Loads a "deep" entity (with all its to-one relations) by its primary key. */
    public LnsEntity loadDeep(Long key) {
        // Fails unless the table has exactly one primary-key column.
        assertSinglePk();
        // A null key means there is nothing to load, so it returns null without touching the
        // database.
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key condition with a ? placeholder, so the key is bound as an
        // argument rather than spliced into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound in its string form, because rawQuery takes only string arguments.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row is an error, because a primary-key lookup must
            // return a single row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single row is read without any identity-scope lock
            // held by the caller.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception and the null return.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new LnsEntity objects. */
    public List<LnsEntity> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and, below, the identity scope.
        int count = cursor.getCount();
        List<LnsEntity> list = new ArrayList<LnsEntity>(count);
        
        // An empty cursor returns an empty list and never locks the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop, so each row is read with lock false
                // instead of locking per row.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Runs even if reading a row throws, so the identity scope is never left locked;
                // the cursor itself stays open for the caller.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but it owns the cursor and closes it even when reading
     * throws.
     */
    protected List<LnsEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /**
     * Lazily loaded entities of a raw query: where (joins, WHERE, ORDER BY, using alias T) is appended
     * to the DAO's select of all columns.
     */
    public LazyList<LnsEntity> queryLazy(String where, String... selectionArg) {
        // The cast passes the strings as the varargs array itself rather than as a single element.
        // The returned LazyList reads rows on demand from a cursor that stays open until the list
        // is closed.
        return queryRawCreate(where, (Object[]) selectionArg).listLazy();
    }

    /** Cursor over the rows of the same raw query as queryLazy; the caller closes it. */
    public Cursor queryCursor(String where, String... selectionArg) {
        // Appends where to the plain select of this table's columns, without the LnsModule join,
        // so T0 cannot be referenced here.
        return db.rawQuery(statements.getSelectAll() + where, selectionArg);
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsEntity> queryDeep(String where, String... selectionArg) {
        // Appends where after the join, so it may reference both T and T0. The cursor is read
        // fully into a list and then closed.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
