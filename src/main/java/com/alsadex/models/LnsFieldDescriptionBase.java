/*
 * Abstract base holding the columns that describe a kind of field: name, type and display type,
 * icon, target and target module, prio, and flags such as searchable, hidden, editable and
 * required. It links to its LnsSection through the Long idSection. That section is loaded lazily
 * once a DaoSession is attached and cached on the instance. Subclasses inherit this state and the
 * session handling.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsSectionDao;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON keys are skipped rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsFieldDescriptionBase {

    /**
     * String key, unlike the Long key of the section it belongs to.
     */
    protected String id;
    protected Long idSection;
    protected String name;
    protected String type;
    protected String displayType;
    protected String icon;
    protected String target;
    protected String targetModule;
    protected Integer prio;
    /**
     * Boxed flags are null when absent from the source, so unboxing one straight to boolean throws
     * NullPointerException.
     */
    protected Boolean searchable;
    protected Boolean hidden;
    protected Boolean breadcrumbs;
    protected Boolean editable;
    protected Boolean required;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected LnsSection lnsSection;
    /**
     * Compared with equals in getLnsSection, so two distinct Long objects holding the same number
     * still count as a cache hit.
     */
    @JsonIgnore
    protected Long lnsSection__resolvedKey;

    public LnsFieldDescriptionBase() {
    }

    public LnsFieldDescriptionBase(String id) {
        this.id = id;
    }

    /**
     * Sets all columns. The session stays unset, so getLnsSection throws until __setDaoSession is
     * called.
     */
    public LnsFieldDescriptionBase(String id, Long idSection, String name, String type, String displayType, String icon, String target, String targetModule, Integer prio, Boolean searchable, Boolean hidden, Boolean breadcrumbs, Boolean editable, Boolean required) {
        this.id = id;
        this.idSection = idSection;
        this.name = name;
        this.type = type;
        this.displayType = displayType;
        this.icon = icon;
        this.target = target;
        this.targetModule = targetModule;
        this.prio = prio;
        this.searchable = searchable;
        this.hidden = hidden;
        this.breadcrumbs = breadcrumbs;
        this.editable = editable;
        this.required = required;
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

    public Long getIdSection() {
        return idSection;
    }

    public void setIdSection(Long idSection) {
        this.idSection = idSection;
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

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetModule() {
        return targetModule;
    }

    public void setTargetModule(String targetModule) {
        this.targetModule = targetModule;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public Boolean getSearchable() {
        return searchable;
    }

    public void setSearchable(Boolean searchable) {
        this.searchable = searchable;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getBreadcrumbs() {
        return breadcrumbs;
    }

    public void setBreadcrumbs(Boolean breadcrumbs) {
        this.breadcrumbs = breadcrumbs;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    /** To-one relationship, resolved on first access. */
    public LnsSection getLnsSection() {
        Long __key = this.idSection;
        // A null idSection leaves the resolved key null, so every call queries again.
        if (lnsSection__resolvedKey == null || !lnsSection__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsSectionDao targetDao = daoSession.getLnsSectionDao();
            // Loaded outside the lock. The object and its key are then stored together under this
            // instance's monitor.
            LnsSection lnsSectionNew = targetDao.load(__key);
            synchronized (this) {
                lnsSection = lnsSectionNew;
                lnsSection__resolvedKey = __key;
            }
        }
        return lnsSection;
    }

    /**
     * Sets the object, idSection and the resolved key together. If the section's id is null, the
     * next getLnsSection still queries.
     */
    public void setLnsSection(LnsSection lnsSection) {
        synchronized (this) {
            this.lnsSection = lnsSection;
            idSection = lnsSection == null ? null : lnsSection.getId();
            lnsSection__resolvedKey = idSection;
        }
    }

}
