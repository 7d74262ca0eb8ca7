/*
 * Beacon module keyed by a Long id, owning a list of beacon triggers fetched through the attached
 * DAO session. getBeaconTriggerList queries the trigger DAO by this module's id on first use and
 * caches the list until resetBeaconTriggerList clears it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.BeaconTriggerDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeaconModule {

    protected Long id;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Null means not loaded; the getter sets it and the reset clears it.
     */
    @JsonIgnore
    protected List<BeaconTrigger> beaconTriggerList;

    public BeaconModule() {
    }

    public BeaconModule(Long id) {
        this.id = id;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<BeaconTrigger> getBeaconTriggerList() {
        if (beaconTriggerList == null) {
            // A module never given a session throws here rather than returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BeaconTriggerDao targetDao = daoSession.getBeaconTriggerDao();
            List<BeaconTrigger> beaconTriggerListNew = targetDao._queryBeaconModule_BeaconTriggerList(id);
            synchronized (this) {
                // Rechecked under the lock so concurrent first calls keep the first list, though
                // both may still run the query.
                if(beaconTriggerList == null) {
                    beaconTriggerList = beaconTriggerListNew;
                }
            }
        }
        return beaconTriggerList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBeaconTriggerList() {
        beaconTriggerList = null;
    }

}
