/*
 * Holds one booth's drawing data (name, link, shape and colours) with the id of the plan it
 * belongs to, and loads that Plan lazily through a DaoSession. An instance must receive a session
 * through __setDaoSession before getMap can load anything. setMap instead stores the plan object
 * and its id in one step, so getMap then needs no session for that plan. The cached plan and the
 * key it was loaded for are kept in step under the instance lock.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PlanDao;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON keys are skipped instead of failing the read, so extra keys in the input do not
 * break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BoothBase {

    protected Long id;
    protected String link;
    /**
     * mapId is the key getMap looks up; changing it through setMapId makes the next getMap reload,
     * because the cached key no longer matches.
     */
    protected String mapId;
    protected String name;
    protected String innerBox;
    protected Integer shapeType;
    protected String shapeValues;
    protected Integer colorStroke;
    protected Integer colorFill;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected Plan map;
    /**
     * Holds the mapId value that map was last loaded or set for; getMap compares against it to
     * decide whether the cache is stale.
     */
    @JsonIgnore
    protected String map__resolvedKey;

    public BoothBase() {
    }

    public BoothBase(Long id) {
        this.id = id;
    }

    public BoothBase(Long id, String link, String mapId, String name, String innerBox, Integer shapeType, String shapeValues, Integer colorStroke, Integer colorFill) {
        this.id = id;
        this.link = link;
        this.mapId = mapId;
        this.name = name;
        this.innerBox = innerBox;
        this.shapeType = shapeType;
        this.shapeValues = shapeValues;
        this.colorStroke = colorStroke;
        this.colorFill = colorFill;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public String getInnerBox() {
        return innerBox;
    }

    public void setInnerBox(String innerBox) {
        this.innerBox = innerBox;
    }

    public Integer getShapeType() {
        return shapeType;
    }

    public void setShapeType(Integer shapeType) {
        this.shapeType = shapeType;
    }

    public String getShapeValues() {
        return shapeValues;
    }

    public void setShapeValues(String shapeValues) {
        this.shapeValues = shapeValues;
    }

    public Integer getColorStroke() {
        return colorStroke;
    }

    public void setColorStroke(Integer colorStroke) {
        this.colorStroke = colorStroke;
    }

    public Integer getColorFill() {
        return colorFill;
    }

    public void setColorFill(Integer colorFill) {
        this.colorFill = colorFill;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getMap() {
        // The key is read once so the check, the load and the recorded key all use the same value.
        // Example: mapId "p1" with resolved key "p1" returns the cache with no DAO call; after
        // setMapId("p2") the keys differ and the plan is loaded again.
        String __key = this.mapId;
        if (map__resolvedKey == null || !map__resolvedKey.equals(__key)) {
            // Without a session there is no DAO to load from, so an unresolved or stale relation
            // throws here; a key that already matches still returns the cache.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            Plan mapNew = targetDao.load(__key);
            // The load runs outside the lock; the lock only makes the plan and its key change
            // together.
            synchronized (this) {
                map = mapNew;
                // When mapId is null the recorded key stays null, so every later call goes back to
                // the DAO.
                map__resolvedKey = __key;
            }
        }
        return map;
    }

    public void setMap(Plan map) {
        synchronized (this) {
            this.map = map;
            // A null plan clears mapId; otherwise the id is copied from the plan so the two never
            // disagree.
            mapId = map == null ? null : map.getId();
            // Marking the key resolved lets getMap return this plan without a DAO call; after
            // setMap(null) the key is null, so getMap still goes to the session.
            map__resolvedKey = mapId;
        }
    }

}
