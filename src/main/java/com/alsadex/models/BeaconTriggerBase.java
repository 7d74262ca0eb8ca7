/*
 * Abstract base for a beacon trigger, identified by a string id and major and minor values, with a
 * name, custom URL, action list, event id and trigger bookkeeping. Attaching a DAO session sets
 * both the session used to resolve the owning BeaconModule and the trigger DAO used by update.
 * getBeaconModule lazily loads the module by moduleId and caches it with the key used, and
 * setBeaconModule updates the module, moduleId and cache together. update writes the instance back
 * through the DAO, which only works once a session is attached and the object is a BeaconTrigger.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.BeaconModuleDao;
import com.alsadex.dao.BeaconTriggerDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BeaconTriggerBase {

    protected String id;
    protected String major;
    protected String minor;
    protected String name;
    protected String customUrl;
    /**
     * The constructor and the setter keep the given list reference as is.
     */
    protected List<String> actions;
    protected Long eventId;
    /**
     * currentCount is an Integer while triggerCount is a String; nothing here converts between
     * them.
     */
    protected Integer currentCount;
    protected Long moduleId;
    protected String triggerAction;
    protected String triggerCount;
    /**
     * Boxed Long; null until a value is stored.
     */
    protected Long lastTriggerTimestamp;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient BeaconTriggerDao myDao;

    @JsonIgnore
    protected BeaconModule beaconModule;
    /**
     * Module id the cached module was loaded for; as a Long it is compared by equals, so equal
     * values match even as different objects.
     */
    @JsonIgnore
    protected Long beaconModule__resolvedKey;

    public BeaconTriggerBase() {
    }

    public BeaconTriggerBase(String id) {
        this.id = id;
    }

    /**
     * Arguments follow field order; the constructor attaches no session, so relations and update
     * need __setDaoSession first.
     */
    public BeaconTriggerBase(String id, String major, String minor, String name, String customUrl, List<String> actions, Long eventId, Integer currentCount, Long moduleId, String triggerAction, String triggerCount, Long lastTriggerTimestamp) {
        this.id = id;
        this.major = major;
        this.minor = minor;
        this.name = name;
        this.customUrl = customUrl;
        this.actions = actions;
        this.eventId = eventId;
        this.currentCount = currentCount;
        this.moduleId = moduleId;
        this.triggerAction = triggerAction;
        this.triggerCount = triggerCount;
        this.lastTriggerTimestamp = lastTriggerTimestamp;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the instance: both fields become null and update then throws.
        myDao = daoSession != null ? daoSession.getBeaconTriggerDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Integer getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(Integer currentCount) {
        this.currentCount = currentCount;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public String getTriggerAction() {
        return triggerAction;
    }

    public void setTriggerAction(String triggerAction) {
        this.triggerAction = triggerAction;
    }

    public String getTriggerCount() {
        return triggerCount;
    }

    public void setTriggerCount(String triggerCount) {
        this.triggerCount = triggerCount;
    }

    public Long getLastTriggerTimestamp() {
        return lastTriggerTimestamp;
    }

    public void setLastTriggerTimestamp(Long lastTriggerTimestamp) {
        this.lastTriggerTimestamp = lastTriggerTimestamp;
    }

    /** To-one relationship, resolved on first access. */
    public BeaconModule getBeaconModule() {
        Long __key = this.moduleId;
        // A changed or null moduleId triggers a DAO load; a null key is not remembered as
        // resolved, so it is reloaded on every call.
        if (beaconModule__resolvedKey == null || !beaconModule__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BeaconModuleDao targetDao = daoSession.getBeaconModuleDao();
            BeaconModule beaconModuleNew = targetDao.load(__key);
            // The load runs before the lock; only storing the result and its key is synchronized.
            synchronized (this) {
                beaconModule = beaconModuleNew;
                beaconModule__resolvedKey = __key;
            }
        }
        return beaconModule;
    }

    public void setBeaconModule(BeaconModule beaconModule) {
        synchronized (this) {
            this.beaconModule = beaconModule;
            // Setting the resolved key to the new module's id lets the next getBeaconModule skip
            // the query.
            moduleId = beaconModule == null ? null : beaconModule.getId();
            beaconModule__resolvedKey = moduleId;
        }
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast throws ClassCastException unless the instance is a BeaconTrigger.
        myDao.update((BeaconTrigger) this);
    }

}
