/*
 * Abstract base for a map location that is read from JSON and also stored through greenDAO. The
 * constructors or setters fill the plain fields. The plan and the destination waypoints are
 * fetched lazily through the DaoSession that __setDaoSession attaches. The relation fields are
 * marked JsonIgnore, so they never appear in JSON. Both lazy getters throw DaoException when no
 * session is attached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.WaypointDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapLocationBase {

    protected String id;

    protected String targetType;

    protected String targetId;

    protected String boothId;

    protected String mapId;

    protected String name;

    protected Integer x;

    protected Integer y;

    /**
     * The full constructor does not set this field; setModule or setModuleId fills it.
     */
    protected String moduleId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Holds the Plan loaded for the key kept in map__resolvedKey. After mapId changes, it stays
     * stale until getMap reloads it.
     */
    @JsonIgnore
    protected Plan map;

    @JsonIgnore
    protected String map__resolvedKey;

    /**
     * Null until the first getDestinationWaypoints call. Nothing in this class clears it, so later
     * changes to stored waypoints are not reflected in the cached list.
     */
    @JsonIgnore
    protected List<Waypoint> destinationWaypoints;

    public MapLocationBase() {
    }

    public MapLocationBase(String id) {
        this.id = id;
    }

    public MapLocationBase(String id, String targetType, String targetId, String boothId, String mapId, String name, Integer x, Integer y) {
        this.id = id;
        this.targetType = targetType;
        this.targetId = targetId;
        this.boothId = boothId;
        this.mapId = mapId;
        this.name = name;
        this.x = x;
        this.y = y;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getBoothId() {
        return boothId;
    }

    public void setBoothId(String boothId) {
        this.boothId = boothId;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getX() {
        return x;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public Integer getY() {
        return y;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getMap() {
        // Reloads when nothing was loaded yet or when mapId changed since the last load. For
        // example, after a load for mapId A, setMapId(B) makes the next call load B. When mapId is
        // null the stored key stays null, so the load repeats on every call.
        if (map__resolvedKey == null || !map__resolvedKey.equals(mapId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            map = targetDao.load(mapId);
            map__resolvedKey = mapId;
        }
        return map;
    }

    /** Sets the to-one relationship through its key. */
    @JsonIgnore
    public void setModule(MapModule module) {
        // Only the key is stored and no module object is cached. Passing null clears moduleId.
        moduleId = module == null ? null : module.getId();
    }

    /** To-many relationship, resolved on first access. */
    public synchronized List<Waypoint> getDestinationWaypoints() {
        if (destinationWaypoints == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Selects waypoints whose SourceId equals this location's id, so id must be set before
            // the first call.
            destinationWaypoints = daoSession.getWaypointDao().queryBuilder().where(WaypointDao.Properties.SourceId.eq(id)).list();
        }
        return destinationWaypoints;
    }
}
