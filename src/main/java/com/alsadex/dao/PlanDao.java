/*
 * Maps Plan objects to rows of the PLAN SQLite table through greenDAO's AbstractDao, which owns
 * the queries and statements and calls back into the overrides here. The Properties ordinals, the
 * column order in createTable, the 1-based indexes in bindValues and the cursor offsets in
 * readEntity all describe the same 37 columns in the same order, so a column that is added or
 * moved must change in all four places together. Writing goes from entity to statement through
 * bindValues, and reading goes from cursor to entity through readEntity. The key is the text ID
 * set by the caller, not an SQLite row id, and loaded entities are handed the DAO session through
 * attachEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Plan;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PLAN".
 */
public class PlanDao extends AbstractDao<Plan, String> {

    /**
     * Table name for this DAO; it must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAN";

    /**
     * Properties of entity Plan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's position in createTable and its cursor offset in
         * readEntity, and it is one less than its bind index in bindValues. So WallHeight, at
         * ordinal 7, is read at offset + 7 and bound at index 8.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ModuleId = new Property(1, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Hall = new Property(4, String.class, "hall", false, "HALL");
        /**
         * Declared Boolean but stored in an INTEGER column as 1 or 0; bindValues and readEntity do
         * the conversion.
         */
        public final static Property Is3dDefaultEnabled = new Property(5, Boolean.class, "is3dDefaultEnabled", false, "IS3D_DEFAULT_ENABLED");
        public final static Property Sort = new Property(6, Integer.class, "sort", false, "SORT");
        /**
         * Float fields live in REAL columns. They are written widened to double and read back
         * through getFloat, so nothing beyond float precision survives a round trip.
         */
        public final static Property WallHeight = new Property(7, Float.class, "wallHeight", false, "WALL_HEIGHT");
        public final static Property ImageUrl = new Property(8, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Lod = new Property(9, Integer.class, "lod", false, "LOD");
        public final static Property ImageWidth = new Property(10, Integer.class, "imageWidth", false, "IMAGE_WIDTH");
        public final static Property ImageHeight = new Property(11, Integer.class, "imageHeight", false, "IMAGE_HEIGHT");
        public final static Property ThumbUrl = new Property(12, String.class, "thumbUrl", false, "THUMB_URL");
        public final static Property ColorGlobalFill = new Property(13, Integer.class, "colorGlobalFill", false, "COLOR_GLOBAL_FILL");
        public final static Property ColorGlobalStroke = new Property(14, Integer.class, "colorGlobalStroke", false, "COLOR_GLOBAL_STROKE");
        public final static Property ColorGlobalText = new Property(15, Integer.class, "colorGlobalText", false, "COLOR_GLOBAL_TEXT");
        public final static Property ColorHoverFill = new Property(16, Integer.class, "colorHoverFill", false, "COLOR_HOVER_FILL");
        public final static Property ColorHoverStroke = new Property(17, Integer.class, "colorHoverStroke", false, "COLOR_HOVER_STROKE");
        public final static Property ColorHoverText = new Property(18, Integer.class, "colorHoverText", false, "COLOR_HOVER_TEXT");
        public final static Property ColorHighlightFill = new Property(19, Integer.class, "colorHighlightFill", false, "COLOR_HIGHLIGHT_FILL");
        public final static Property ColorHighlightStroke = new Property(20, Integer.class, "colorHighlightStroke", false, "COLOR_HIGHLIGHT_STROKE");
        public final static Property ColorHighlightText = new Property(21, Integer.class, "colorHighlightText", false, "COLOR_HIGHLIGHT_TEXT");
        public final static Property ColorFavoriteFill = new Property(22, Integer.class, "colorFavoriteFill", false, "COLOR_FAVORITE_FILL");
        public final static Property ColorFavoriteStroke = new Property(23, Integer.class, "colorFavoriteStroke", false, "COLOR_FAVORITE_STROKE");
        public final static Property ColorFavoriteText = new Property(24, Integer.class, "colorFavoriteText", false, "COLOR_FAVORITE_TEXT");
        /**
         * The six LAT_LON_BOX values are Double, so they round-trip through REAL without the
         * narrowing that the Float fields get.
         */
        public final static Property LatLonBoxNorth = new Property(25, Double.class, "latLonBoxNorth", false, "LAT_LON_BOX_NORTH");
        public final static Property LatLonBoxSouth = new Property(26, Double.class, "latLonBoxSouth", false, "LAT_LON_BOX_SOUTH");
        public final static Property LatLonBoxEast = new Property(27, Double.class, "latLonBoxEast", false, "LAT_LON_BOX_EAST");
        public final static Property LatLonBoxWest = new Property(28, Double.class, "latLonBoxWest", false, "LAT_LON_BOX_WEST");
        public final static Property LatLonBoxRotation = new Property(29, Double.class, "latLonBoxRotation", false, "LAT_LON_BOX_ROTATION");
        public final static Property LatLonBoxAltitude = new Property(30, Double.class, "latLonBoxAltitude", false, "LAT_LON_BOX_ALTITUDE");
        public final static Property PathfindingScale = new Property(31, Float.class, "pathfindingScale", false, "PATHFINDING_SCALE");
        public final static Property PathfindingX = new Property(32, Integer.class, "pathfindingX", false, "PATHFINDING_X");
        public final static Property PathfindingY = new Property(33, Integer.class, "pathfindingY", false, "PATHFINDING_Y");
        public final static Property PathfindingWidth = new Property(34, Integer.class, "pathfindingWidth", false, "PATHFINDING_WIDTH");
        public final static Property PathfindingHeight = new Property(35, Integer.class, "pathfindingHeight", false, "PATHFINDING_HEIGHT");
        public final static Property GeolocType = new Property(36, String.class, "geolocType", false, "GEOLOC_TYPE");
    }

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Leaves the daoSession field null, so attachEntity then hands each loaded entity a null
     * session.
     */
    public PlanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Stores its own reference as well as passing the session to the base class, because
     * attachEntity reads this field.
     */
    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS 'PLAN' and does nothing
        // when the table already exists. With false, execSQL throws if the table is there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is the only NOT NULL column. Every other column accepts NULL, which is how null
        // wrapper fields are stored.
        db.execSQL("CREATE TABLE " + constraint + "'PLAN' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'MODULE_ID' TEXT," + // 1: moduleId
                "'NAME' TEXT," + // 2: name
                "'TYPE' TEXT," + // 3: type
                "'HALL' TEXT," + // 4: hall
                "'IS3D_DEFAULT_ENABLED' INTEGER," + // 5: is3dDefaultEnabled
                "'SORT' INTEGER," + // 6: sort
                "'WALL_HEIGHT' REAL," + // 7: wallHeight
                "'IMAGE_URL' TEXT," + // 8: imageUrl
                "'LOD' INTEGER," + // 9: lod
                "'IMAGE_WIDTH' INTEGER," + // 10: imageWidth
                "'IMAGE_HEIGHT' INTEGER," + // 11: imageHeight
                "'THUMB_URL' TEXT," + // 12: thumbUrl
                "'COLOR_GLOBAL_FILL' INTEGER," + // 13: colorGlobalFill
                "'COLOR_GLOBAL_STROKE' INTEGER," + // 14: colorGlobalStroke
                "'COLOR_GLOBAL_TEXT' INTEGER," + // 15: colorGlobalText
                "'COLOR_HOVER_FILL' INTEGER," + // 16: colorHoverFill
                "'COLOR_HOVER_STROKE' INTEGER," + // 17: colorHoverStroke
                "'COLOR_HOVER_TEXT' INTEGER," + // 18: colorHoverText
                "'COLOR_HIGHLIGHT_FILL' INTEGER," + // 19: colorHighlightFill
                "'COLOR_HIGHLIGHT_STROKE' INTEGER," + // 20: colorHighlightStroke
                "'COLOR_HIGHLIGHT_TEXT' INTEGER," + // 21: colorHighlightText
                "'COLOR_FAVORITE_FILL' INTEGER," + // 22: colorFavoriteFill
                "'COLOR_FAVORITE_STROKE' INTEGER," + // 23: colorFavoriteStroke
                "'COLOR_FAVORITE_TEXT' INTEGER," + // 24: colorFavoriteText
                "'LAT_LON_BOX_NORTH' REAL," + // 25: latLonBoxNorth
                "'LAT_LON_BOX_SOUTH' REAL," + // 26: latLonBoxSouth
                "'LAT_LON_BOX_EAST' REAL," + // 27: latLonBoxEast
                "'LAT_LON_BOX_WEST' REAL," + // 28: latLonBoxWest
                "'LAT_LON_BOX_ROTATION' REAL," + // 29: latLonBoxRotation
                "'LAT_LON_BOX_ALTITUDE' REAL," + // 30: latLonBoxAltitude
                "'PATHFINDING_SCALE' REAL," + // 31: pathfindingScale
                "'PATHFINDING_X' INTEGER," + // 32: pathfindingX
                "'PATHFINDING_Y' INTEGER," + // 33: pathfindingY
                "'PATHFINDING_WIDTH' INTEGER," + // 34: pathfindingWidth
                "'PATHFINDING_HEIGHT' INTEGER," + // 35: pathfindingHeight
                "'GEOLOC_TYPE' TEXT);"); // 36: geolocType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing; with true the drop is
        // silently skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Plan entity) {
        // One compiled statement is reused across entities, and null fields below are skipped
        // rather than bound. Clearing first is what makes a null field SQL NULL; without it the
        // previous entity's value at that index would be written again.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Property ordinal. A null id leaves parameter 1
        // NULL, which the NOT NULL primary key rejects, so the id must be set before an insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(2, moduleId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String hall = entity.getHall();
        if (hall != null) {
            stmt.bindString(5, hall);
        }
 
        Boolean is3dDefaultEnabled = entity.getIs3dDefaultEnabled();
        if (is3dDefaultEnabled != null) {
            // Stores true as 1 and false as 0, while null leaves the column NULL, so all three
            // states survive.
            stmt.bindLong(6, is3dDefaultEnabled ? 1L: 0L);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // Integer fields are widened to long for bindLong, and no value is lost.
            stmt.bindLong(7, sort);
        }
 
        Float wallHeight = entity.getWallHeight();
        if (wallHeight != null) {
            // The Float is widened to double for the REAL column. For example, 2.5f binds as
            // exactly 2.5, while 0.1f binds as its float approximation 0.10000000149011612, not
            // 0.1.
            stmt.bindDouble(8, wallHeight);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }
 
        Integer lod = entity.getLod();
        if (lod != null) {
            stmt.bindLong(10, lod);
        }
 
        Integer imageWidth = entity.getImageWidth();
        if (imageWidth != null) {
            stmt.bindLong(11, imageWidth);
        }
 
        Integer imageHeight = entity.getImageHeight();
        if (imageHeight != null) {
            stmt.bindLong(12, imageHeight);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(13, thumbUrl);
        }
 
        // Color values are plain Integers. Any int, negative ones included, comes back unchanged
        // through bindLong and getInt.
        Integer colorGlobalFill = entity.getColorGlobalFill();
        if (colorGlobalFill != null) {
            stmt.bindLong(14, colorGlobalFill);
        }
 
        Integer colorGlobalStroke = entity.getColorGlobalStroke();
        if (colorGlobalStroke != null) {
            stmt.bindLong(15, colorGlobalStroke);
        }
 
        Integer colorGlobalText = entity.getColorGlobalText();
        if (colorGlobalText != null) {
            stmt.bindLong(16, colorGlobalText);
        }
 
        Integer colorHoverFill = entity.getColorHoverFill();
        if (colorHoverFill != null) {
            stmt.bindLong(17, colorHoverFill);
        }
 
        Integer colorHoverStroke = entity.getColorHoverStroke();
        if (colorHoverStroke != null) {
            stmt.bindLong(18, colorHoverStroke);
        }
 
        Integer colorHoverText = entity.getColorHoverText();
        if (colorHoverText != null) {
            stmt.bindLong(19, colorHoverText);
        }
 
        Integer colorHighlightFill = entity.getColorHighlightFill();
        if (colorHighlightFill != null) {
            stmt.bindLong(20, colorHighlightFill);
        }
 
        Integer colorHighlightStroke = entity.getColorHighlightStroke();
        if (colorHighlightStroke != null) {
            stmt.bindLong(21, colorHighlightStroke);
        }
 
        Integer colorHighlightText = entity.getColorHighlightText();
        if (colorHighlightText != null) {
            stmt.bindLong(22, colorHighlightText);
        }
 
        Integer colorFavoriteFill = entity.getColorFavoriteFill();
        if (colorFavoriteFill != null) {
            stmt.bindLong(23, colorFavoriteFill);
        }
 
        Integer colorFavoriteStroke = entity.getColorFavoriteStroke();
        if (colorFavoriteStroke != null) {
            stmt.bindLong(24, colorFavoriteStroke);
        }
 
        Integer colorFavoriteText = entity.getColorFavoriteText();
        if (colorFavoriteText != null) {
            stmt.bindLong(25, colorFavoriteText);
        }
 
        Double latLonBoxNorth = entity.getLatLonBoxNorth();
        if (latLonBoxNorth != null) {
            stmt.bindDouble(26, latLonBoxNorth);
        }
 
        Double latLonBoxSouth = entity.getLatLonBoxSouth();
        if (latLonBoxSouth != null) {
            stmt.bindDouble(27, latLonBoxSouth);
        }
 
        Double latLonBoxEast = entity.getLatLonBoxEast();
        if (latLonBoxEast != null) {
            stmt.bindDouble(28, latLonBoxEast);
        }
 
        Double latLonBoxWest = entity.getLatLonBoxWest();
        if (latLonBoxWest != null) {
            stmt.bindDouble(29, latLonBoxWest);
        }
 
        Double latLonBoxRotation = entity.getLatLonBoxRotation();
        if (latLonBoxRotation != null) {
            stmt.bindDouble(30, latLonBoxRotation);
        }
 
        Double latLonBoxAltitude = entity.getLatLonBoxAltitude();
        if (latLonBoxAltitude != null) {
            stmt.bindDouble(31, latLonBoxAltitude);
        }
 
        Float pathfindingScale = entity.getPathfindingScale();
        if (pathfindingScale != null) {
            // PathfindingScale is a Float like wallHeight and is widened to double in the same
            // way.
            stmt.bindDouble(32, pathfindingScale);
        }
 
        Integer pathfindingX = entity.getPathfindingX();
        if (pathfindingX != null) {
            stmt.bindLong(33, pathfindingX);
        }
 
        Integer pathfindingY = entity.getPathfindingY();
        if (pathfindingY != null) {
            stmt.bindLong(34, pathfindingY);
        }
 
        Integer pathfindingWidth = entity.getPathfindingWidth();
        if (pathfindingWidth != null) {
            stmt.bindLong(35, pathfindingWidth);
        }
 
        Integer pathfindingHeight = entity.getPathfindingHeight();
        if (pathfindingHeight != null) {
            stmt.bindLong(36, pathfindingHeight);
        }
 
        String geolocType = entity.getGeolocType();
        if (geolocType != null) {
            // GeolocType is the last column, with bind index 37 for ordinal 36; a new column would
            // follow at index 38.
            stmt.bindString(37, geolocType);
        }
    }

    @Override
    protected void attachEntity(Plan entity) {
        // The base class attaches the entity first, and then the entity receives this DAO's
        // session through __setDaoSession. That session is null when the one-argument constructor
        // was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null for SQL NULL. The offset lets the
        // base class read this table's columns when they start later in a wider row, such as one
        // from a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        // Creates an empty Plan and fills it through the three-argument overload, so both loading
        // paths share one column mapping.
        Plan entity = new Plan();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        // Every column is read at offset plus its ordinal and checked for NULL first. Without that
        // check, the cursor getters would turn SQL NULL into a default value, and the wrapper
        // field could no longer tell the two apart.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setModuleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHall(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero stored value reads as true, so 1 and 2 both give true and only 0 gives
        // false.
        entity.setIs3dDefaultEnabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // The REAL value is narrowed back to float, so a stored 2.5 returns 2.5f.
        entity.setWallHeight(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLod(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setImageWidth(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setImageHeight(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setThumbUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setColorGlobalFill(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setColorGlobalStroke(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setColorGlobalText(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setColorHoverFill(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setColorHoverStroke(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setColorHoverText(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setColorHighlightFill(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setColorHighlightStroke(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setColorHighlightText(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setColorFavoriteFill(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setColorFavoriteStroke(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setColorFavoriteText(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setLatLonBoxNorth(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setLatLonBoxSouth(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setLatLonBoxEast(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setLatLonBoxWest(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setLatLonBoxRotation(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setLatLonBoxAltitude(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setPathfindingScale(cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31));
        entity.setPathfindingX(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setPathfindingY(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setPathfindingWidth(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setPathfindingHeight(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        // The last read is at offset + 36, so one Plan spans 37 cursor columns starting at offset.
        // Columns of another table that follow in the same row begin at offset + 37.
        entity.setGeolocType(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Plan entity, long rowId) {
        // The key is the text id the caller set, so the SQLite rowId is ignored and the entity is
        // left as it was.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Plan entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refill existing Plan instances in place through the
        // three-argument readEntity.
        return true;
    }

}
