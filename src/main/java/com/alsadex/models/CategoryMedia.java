/*
 * Describes a media category with a name, count, priority, a parent category id and the id of the
 * MediaModule it belongs to, and loads that module lazily through a DaoSession. __setDaoSession
 * must run before getModule can resolve a module; setModule stores a module and its id together
 * and marks them resolved.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaModuleDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryMedia {

    protected String id;
    protected String name;
    protected Integer count;
    protected Integer prio;
    /**
     * parentId is only stored; nothing here resolves it to another CategoryMedia.
     */
    protected String parentId;
    /**
     * moduleId is the lookup key for getModule; editing it makes the cached module stale on the
     * next call.
     */
    protected String moduleId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected MediaModule module;
    /**
     * Key the cached module belongs to; a mismatch with moduleId, or a null value, triggers a new
     * load.
     */
    @JsonIgnore
    protected String module__resolvedKey;

    public CategoryMedia() {
    }

    public CategoryMedia(String id) {
        this.id = id;
    }

    public CategoryMedia(String id, String name, Integer count, Integer prio, String parentId, String moduleId) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.prio = prio;
        this.parentId = parentId;
        this.moduleId = moduleId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /** To-one relationship, resolved on first access. */
    public MediaModule getModule() {
        // Example: after setModule(m) with id "a", moduleId and the resolved key are both "a", so
        // getModule returns m without touching the session; setModuleId("b") then forces a load of
        // "b".
        String __key = this.moduleId;
        if (module__resolvedKey == null || !module__resolvedKey.equals(__key)) {
            // A detached entity throws only when a load is actually needed.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaModuleDao targetDao = daoSession.getMediaModuleDao();
            MediaModule moduleNew = targetDao.load(__key);
            // Only the two assignments are locked, so callers using this lock never see the module
            // and its key half updated.
            synchronized (this) {
                module = moduleNew;
                module__resolvedKey = __key;
            }
        }
        return module;
    }

    public void setModule(MediaModule module) {
        synchronized (this) {
            this.module = module;
            // A null module clears moduleId, which leaves the key null and sends the next
            // getModule back to the session.
            moduleId = module == null ? null : module.getId();
            module__resolvedKey = moduleId;
        }
    }

}
