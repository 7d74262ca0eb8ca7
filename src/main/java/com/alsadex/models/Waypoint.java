/*
 * Holds one weighted link between two map locations. It is read from JSON by source_id,
 * destination_id and distance, and stored through greenDAO. The DAO attaches a DaoSession so that
 * getDestination can load the target MapLocation on demand and cache it against the key it was
 * loaded for.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Waypoint {

    @JsonIgnore
    protected Long id;

    @JsonProperty("source_id")
    protected String sourceId;

    @JsonProperty("destination_id")
    protected String destinationId;

    /**
     * Has no annotation, but Jackson still maps it as moduleId through its public getter and
     * setter.
     */
    protected String moduleId;

    @JsonProperty("distance")
    protected Double distance;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected MapLocation destination;

    /**
     * The destinationId that destination was loaded for; null until the first load.
     */
    @JsonIgnore
    protected String destination__resolvedKey;

    public Waypoint() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /** To-one relationship, resolved on first access. */
    public MapLocation getDestination() {
        // Reloads whenever destinationId has changed since the last load, so setDestinationId
        // alone is enough to switch targets. While destinationId is null, the cached key stays
        // null and every call goes to the DAO again.
        if (destination__resolvedKey == null || !destination__resolvedKey.equals(destinationId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapLocationDao targetDao = daoSession.getMapLocationDao();
            destination = targetDao.load(destinationId);
            destination__resolvedKey = destinationId;
        }
        return destination;
    }

    /** Sets the to-one relationship through its key. */
    @JsonIgnore
    public void setModule(MapModule module) {
        moduleId = module == null ? null : module.getId();
    }
}
