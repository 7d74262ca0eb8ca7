/*
 * Map plan entity describing a floor image, fill, stroke and text colours for several booth
 * states, a geographic bounding box and an optional pathfinding grid. It lazily loads the booths,
 * map locations and walls whose MapId column equals this plan's id. Those relations resolve
 * through the DaoSession attached by __setDaoSession. Each list is queried once on first access
 * and then cached in its field, so later database changes are not seen by this instance. Calling
 * any relation getter on an instance that was never attached throws DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.WallDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class Plan {

    /**
     * String key that the relation queries match against each child's MapId; changing it after a
     * list is cached leaves that list pointing at the old plan.
     */
    protected String id;

    protected String moduleId;

    protected String name;

    protected String type;

    protected String hall;

    /**
     * Boxed Boolean, so a missing value stays null and direct unboxing would throw.
     */
    protected Boolean is3dDefaultEnabled;

    /**
     * Nullable Integer; code that orders plans by it must handle null.
     */
    protected Integer sort;

    protected Float wallHeight;

    protected String imageUrl;

    protected Integer lod;

    protected Integer imageWidth;

    protected Integer imageHeight;

    protected String thumbUrl;

    /**
     * Nullable Integer colours forming fill, stroke and text triples for the global, hover,
     * highlight and favourite states; null means no colour was given.
     */
    protected Integer colorGlobalFill;

    protected Integer colorGlobalStroke;

    protected Integer colorGlobalText;

    protected Integer colorHoverFill;

    protected Integer colorHoverStroke;

    protected Integer colorHoverText;

    protected Integer colorHighlightFill;

    protected Integer colorHighlightStroke;

    protected Integer colorHighlightText;

    protected Integer colorFavoriteFill;

    protected Integer colorFavoriteStroke;

    protected Integer colorFavoriteText;

    /**
     * Edges, rotation and altitude of a lat/lon box, all nullable Doubles with no range checks
     * here.
     */
    protected Double latLonBoxNorth;

    protected Double latLonBoxSouth;

    protected Double latLonBoxEast;

    protected Double latLonBoxWest;

    protected Double latLonBoxRotation;

    protected Double latLonBoxAltitude;

    /**
     * Scale, origin and size of the pathfinding grid; hasPF looks only at width and height.
     */
    protected Float pathfindingScale;

    protected Integer pathfindingX;

    protected Integer pathfindingY;

    protected Integer pathfindingWidth;

    protected Integer pathfindingHeight;

    protected String geolocType;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Null means not loaded yet, so an empty query result is cached as an empty list and is not
     * queried again.
     */
    @JsonIgnore
    protected List<Booth> booths;

    @JsonIgnore
    protected List<MapLocation> locations;

    @JsonIgnore
    protected List<Wall> walls;

    public Plan() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Only the session is kept; each relation getter fetches its DAO from it on first load,
        // and passing null here does not clear lists that are already loaded.
        this.daoSession = daoSession;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public Boolean getIs3dDefaultEnabled() {
        return is3dDefaultEnabled;
    }

    public void setIs3dDefaultEnabled(Boolean is3dDefaultEnabled) {
        this.is3dDefaultEnabled = is3dDefaultEnabled;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Float getWallHeight() {
        return wallHeight;
    }

    public void setWallHeight(Float wallHeight) {
        this.wallHeight = wallHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getLod() {
        return lod;
    }

    public void setLod(Integer lod) {
        this.lod = lod;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Integer getColorGlobalFill() {
        return colorGlobalFill;
    }

    public void setColorGlobalFill(Integer colorGlobalFill) {
        this.colorGlobalFill = colorGlobalFill;
    }

    public Integer getColorGlobalStroke() {
        return colorGlobalStroke;
    }

    public void setColorGlobalStroke(Integer colorGlobalStroke) {
        this.colorGlobalStroke = colorGlobalStroke;
    }

    public Integer getColorGlobalText() {
        return colorGlobalText;
    }

    public void setColorGlobalText(Integer colorGlobalText) {
        this.colorGlobalText = colorGlobalText;
    }

    public Integer getColorHoverFill() {
        return colorHoverFill;
    }

    public void setColorHoverFill(Integer colorHoverFill) {
        this.colorHoverFill = colorHoverFill;
    }

    public Integer getColorHoverStroke() {
        return colorHoverStroke;
    }

    public void setColorHoverStroke(Integer colorHoverStroke) {
        this.colorHoverStroke = colorHoverStroke;
    }

    public Integer getColorHoverText() {
        return colorHoverText;
    }

    public void setColorHoverText(Integer colorHoverText) {
        this.colorHoverText = colorHoverText;
    }

    public Integer getColorHighlightFill() {
        return colorHighlightFill;
    }

    public void setColorHighlightFill(Integer colorHighlightFill) {
        this.colorHighlightFill = colorHighlightFill;
    }

    public Integer getColorHighlightStroke() {
        return colorHighlightStroke;
    }

    public void setColorHighlightStroke(Integer colorHighlightStroke) {
        this.colorHighlightStroke = colorHighlightStroke;
    }

    public Integer getColorHighlightText() {
        return colorHighlightText;
    }

    public void setColorHighlightText(Integer colorHighlightText) {
        this.colorHighlightText = colorHighlightText;
    }

    public Integer getColorFavoriteFill() {
        return colorFavoriteFill;
    }

    public void setColorFavoriteFill(Integer colorFavoriteFill) {
        this.colorFavoriteFill = colorFavoriteFill;
    }

    public Integer getColorFavoriteStroke() {
        return colorFavoriteStroke;
    }

    public void setColorFavoriteStroke(Integer colorFavoriteStroke) {
        this.colorFavoriteStroke = colorFavoriteStroke;
    }

    public Integer getColorFavoriteText() {
        return colorFavoriteText;
    }

    public void setColorFavoriteText(Integer colorFavoriteText) {
        this.colorFavoriteText = colorFavoriteText;
    }

    public Double getLatLonBoxNorth() {
        return latLonBoxNorth;
    }

    public void setLatLonBoxNorth(Double latLonBoxNorth) {
        this.latLonBoxNorth = latLonBoxNorth;
    }

    public Double getLatLonBoxSouth() {
        return latLonBoxSouth;
    }

    public void setLatLonBoxSouth(Double latLonBoxSouth) {
        this.latLonBoxSouth = latLonBoxSouth;
    }

    public Double getLatLonBoxEast() {
        return latLonBoxEast;
    }

    public void setLatLonBoxEast(Double latLonBoxEast) {
        this.latLonBoxEast = latLonBoxEast;
    }

    public Double getLatLonBoxWest() {
        return latLonBoxWest;
    }

    public void setLatLonBoxWest(Double latLonBoxWest) {
        this.latLonBoxWest = latLonBoxWest;
    }

    public Double getLatLonBoxRotation() {
        return latLonBoxRotation;
    }

    public void setLatLonBoxRotation(Double latLonBoxRotation) {
        this.latLonBoxRotation = latLonBoxRotation;
    }

    public Double getLatLonBoxAltitude() {
        return latLonBoxAltitude;
    }

    public void setLatLonBoxAltitude(Double latLonBoxAltitude) {
        this.latLonBoxAltitude = latLonBoxAltitude;
    }

    public Float getPathfindingScale() {
        return pathfindingScale;
    }

    public void setPathfindingScale(Float pathfindingScale) {
        this.pathfindingScale = pathfindingScale;
    }

    public Integer getPathfindingX() {
        return pathfindingX;
    }

    public void setPathfindingX(Integer pathfindingX) {
        this.pathfindingX = pathfindingX;
    }

    public Integer getPathfindingY() {
        return pathfindingY;
    }

    public void setPathfindingY(Integer pathfindingY) {
        this.pathfindingY = pathfindingY;
    }

    public Integer getPathfindingWidth() {
        return pathfindingWidth;
    }

    public void setPathfindingWidth(Integer pathfindingWidth) {
        this.pathfindingWidth = pathfindingWidth;
    }

    public Integer getPathfindingHeight() {
        return pathfindingHeight;
    }

    public void setPathfindingHeight(Integer pathfindingHeight) {
        this.pathfindingHeight = pathfindingHeight;
    }

    public String getGeolocType() {
        return geolocType;
    }

    public void setGeolocType(String geolocType) {
        this.geolocType = geolocType;
    }

    /** Sets the to-one relationship through its key. */
    public void setModule(MapModule module) {
        // Copies only the module's id into moduleId, and null clears the key; no MapModule
        // reference is kept.
        moduleId = module == null ? null : module.getId();
    }

    /** To-many relationship, resolved on first access. */
    public synchronized List<Booth> getBooths() {
        // synchronized on the instance so two threads cannot both see null and run the query
        // twice; the second caller receives the list the first one stored.
        if (booths == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // list() runs the query at once and returns every booth whose MapId equals this plan's
            // id.
            booths = daoSession.getBoothDao().queryBuilder().where(BoothDao.Properties.MapId.eq(id)).list();
        }
        return booths;
    }

    /** To-many relationship, resolved on first access. */
    public synchronized List<MapLocation> getLocations() {
        if (locations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same load-once pattern as getBooths, matched on MapLocation's MapId.
            locations = daoSession.getMapLocationDao().queryBuilder().where(MapLocationDao.Properties.MapId.eq(id)).list();
        }
        return locations;
    }

    /** To-many relationship, resolved on first access. */
    public synchronized List<Wall> getWalls() {
        if (walls == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same load-once pattern, matched on Wall's MapId.
            walls = daoSession.getWallDao().queryBuilder().where(WallDao.Properties.MapId.eq(id)).list();
        }
        return walls;
    }

    /** A "global" plan is an overview whose booths lead to other plans. */
    public boolean isGlobal() {
        // The literal comes first so a null type yields false instead of throwing; the match is
        // case-sensitive, so "Global" is not treated as global.
        return "global".equals(type);
    }

    /** True when the plan carries a pathfinding grid ("pf" in the event document). */
    public boolean hasPF() {
        // The null checks come before the comparisons because unboxing a null Integer throws.
        // Width 200 and height 0 give false; width 200 and height 150 give true. Scale, X and Y
        // are not checked.
        return pathfindingWidth != null && pathfindingWidth > 0 && pathfindingHeight != null && pathfindingHeight > 0;
    }

    /** The plan list of the viewer's action bar shows each plan by its name. */
    @Override
    public String toString() {
        // Returns the name unchanged, so an unnamed plan yields null.
        return name;
    }
}
