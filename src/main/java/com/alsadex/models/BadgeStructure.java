/*
 * Badge settings for one structure, referring to the structure by its string key idStructure and
 * lazily resolving that LnsStructure through the attached DAO session. getLnsStructure caches the
 * loaded row with the key it used, and setLnsStructure updates the key and the cache together.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsStructureDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BadgeStructure {

    protected Long id;
    protected String idStructure;
    protected String type;
    protected String displayCode;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected LnsStructure lnsStructure;
    /**
     * Key the cached structure was loaded for; if it differs from idStructure the cache is stale.
     */
    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    public BadgeStructure() {
    }

    public BadgeStructure(Long id) {
        this.id = id;
    }

    public BadgeStructure(Long id, String idStructure, String type, String displayCode) {
        this.id = id;
        this.idStructure = idStructure;
        this.type = type;
        this.displayCode = displayCode;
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

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure() {
        String __key = this.idStructure;
        // Example: after a load for "s1", setting idStructure to "s2" makes the next call reload;
        // a null key is never remembered as resolved, so it is fetched again on each call.
        if (lnsStructure__resolvedKey == null || !lnsStructure__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsStructureDao targetDao = daoSession.getLnsStructureDao();
            LnsStructure lnsStructureNew = targetDao.load(__key);
            // Only the publish step is locked; the DAO load happens before it.
            synchronized (this) {
                lnsStructure = lnsStructureNew;
                lnsStructure__resolvedKey = __key;
            }
        }
        return lnsStructure;
    }

    public void setLnsStructure(LnsStructure lnsStructure) {
        synchronized (this) {
            this.lnsStructure = lnsStructure;
            // Taking the id from the given structure keeps idStructure and the cache consistent,
            // so no query follows.
            idStructure = lnsStructure == null ? null : lnsStructure.getId();
            lnsStructure__resolvedKey = idStructure;
        }
    }

}
