/*
 * Maps rows of the ADVERT table to and from Advert objects for the greenDAO base class. Each row
 * links to a config through CONFIG_ID and to a campaign through CAMPAIGN_ID, and holds integer
 * prio, rotate and time values. It also lists the adverts for a given config id through a query
 * that is built once, cached in a field and re-parameterized on later calls. The DAO keeps its
 * DaoSession and passes it to each attached entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Advert;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "ADVERT".
 */
public class AdvertDao extends AbstractDao<Advert, Long> {

    public static final String TABLENAME = "ADVERT";

    /**
     * Properties of entity Advert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * CONFIG_ID is an INTEGER column, and _queryAdvertConfig_Adverts filters on it. The table
         * declares no foreign key or index for it.
         */
        public final static Property ConfigId = new Property(1, Long.class, "configId", false, "CONFIG_ID");
        public final static Property CampaignId = new Property(2, String.class, "campaignId", false, "CAMPAIGN_ID");
        /**
         * Integer properties are widened to long when bound and read back with getInt; a NULL
         * column stays null.
         */
        public final static Property Prio = new Property(3, Integer.class, "prio", false, "PRIO");
        public final static Property Rotate = new Property(4, Integer.class, "rotate", false, "ROTATE");
        public final static Property Time = new Property(5, Integer.class, "time", false, "TIME");
    }

    private DaoSession daoSession;

    /**
     * This is null until the first call to _queryAdvertConfig_Adverts. That call builds the query,
     * and later calls reuse it, changing only its parameter.
     */
    private Query<Advert> advertConfig_AdvertsQuery;

    public AdvertDao(DaoConfig config) {
        super(config);
    }

    public AdvertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONFIG_ID' INTEGER," + // 1: configId
                "'CAMPAIGN_ID' TEXT," + // 2: campaignId
                "'PRIO' INTEGER," + // 3: prio
                "'ROTATE' INTEGER," + // 4: rotate
                "'TIME' INTEGER);"); // 5: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Advert entity) {
        // The statement is reused, so clearing it first makes each skipped null field below go in
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindLong(2, configId);
        }
 
        String campaignId = entity.getCampaignId();
        if (campaignId != null) {
            stmt.bindString(3, campaignId);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // An Integer is unboxed and widened for bindLong, so prio 3 is bound as 3L.
            stmt.bindLong(4, prio);
        }
 
        Integer rotate = entity.getRotate();
        if (rotate != null) {
            stmt.bindLong(5, rotate);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
    }

    @Override
    protected void attachEntity(Advert entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Advert readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Integer columns use getInt and the key and
        // configId use getLong; each is checked with isNull first.
        Advert entity = new Advert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // configId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // campaignId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // prio
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // rotate
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // time
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Advert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfigId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCampaignId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrio(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRotate(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Advert entity, long rowId) {
        // The rowid from the insert becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Advert entity) {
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

    /** Internal query to resolve the "adverts" to-many relationship of AdvertConfig. */
    public synchronized List<Advert> _queryAdvertConfig_Adverts(Long configId) {
        // The method is synchronized because the cached query is shared state, and setting its
        // parameter and then listing must not interleave between threads. The first call builds
        // WHERE CONFIG_ID = configId; later calls only rebind parameter 0. For example, a call
        // with 5 builds the query for 5, and a later call with 7 reuses it with 7.
        if (advertConfig_AdvertsQuery == null) {
            QueryBuilder<Advert> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ConfigId.eq(configId));
            advertConfig_AdvertsQuery = queryBuilder.build();
        } else {
            advertConfig_AdvertsQuery.setParameter(0, configId);
        }
        // The query runs now, and every matching Advert is returned in one list; a config id with
        // no adverts gives an empty list.
        return advertConfig_AdvertsQuery.list();
    }

}
