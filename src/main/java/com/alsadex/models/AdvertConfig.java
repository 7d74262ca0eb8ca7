/*
 * Advert configuration tied to a module name, module id and loc, owning a list of adverts.
 * getAdverts queries the advert DAO by this config's id on first use and caches the list until
 * resetAdverts clears it. A detached instance throws instead of querying.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AdvertDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertConfig {

    protected Long id;
    /**
     * Bound from the JSON key "mod".
     */
    @JsonProperty("mod")
    protected String module;
    protected String moduleId;
    protected String loc;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Null means not loaded yet; getAdverts fills it and resetAdverts empties it again.
     */
    @JsonIgnore
    protected List<Advert> adverts;

    public AdvertConfig() {
    }

    public AdvertConfig(Long id) {
        this.id = id;
    }

    public AdvertConfig(Long id, String module, String moduleId, String loc) {
        this.id = id;
        this.module = module;
        this.moduleId = moduleId;
        this.loc = loc;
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

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Advert> getAdverts() {
        if (adverts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdvertDao targetDao = daoSession.getAdvertDao();
            // The query runs outside the lock, so two first callers may both query.
            List<Advert> advertsNew = targetDao._queryAdvertConfig_Adverts(id);
            synchronized (this) {
                // Rechecked under the lock so the first stored list is kept, and every later
                // caller gets that same instance.
                if(adverts == null) {
                    adverts = advertsNew;
                }
            }
        }
        return adverts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAdverts() {
        adverts = null;
    }

}
