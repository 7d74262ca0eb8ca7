/*
 * Holds the persisted state behind LeadsFieldsIndex: a Long id, thirteen nullable Integer
 * positions and greenDAO wiring. __setDaoSession attaches an entity to a session and caches its
 * DAO. delete, update and refresh depend on that attachment and throw DaoException without it.
 * updateNotNull merges another instance into this one field by field and keeps the current value
 * wherever the source field is null.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsFieldsIndexDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsFieldsIndexBase extends AbstractPojo {

    /**
     * Transient and excluded from JSON, so a deserialized or unparcelled instance stays detached
     * until __setDaoSession is called.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Derived from daoSession in __setDaoSession; every persistence method checks it, and null
     * means the entity is detached.
     */
    @JsonIgnore
    protected transient LeadsFieldsIndexDao myDao;

    /**
     * All fields are boxed so that null can mean unset; the static getters in LeadsFieldsIndex
     * turn a null position into -1.
     */
    protected Long id;
    protected Integer badgeIndex;
    protected Integer lastnameIndex;
    protected Integer firstnameIndex;
    protected Integer functionIndex;
    protected Integer companyIndex;
    protected Integer mailIndex;
    protected Integer phoneIndex;
    protected Integer addressIndex;
    protected Integer countryIndex;
    protected Integer regionIndex;
    protected Integer signIndex;
    protected Integer storeCodeIndex;
    protected Integer rppsIndex;


    /**
     * Leaves every field null, which is also the state getLeadsFieldsIndex returns when no row is
     * stored.
     */
    public LeadsFieldsIndexBase() {
    }

    public LeadsFieldsIndexBase(Long id) {
        this.id = id;
    }

    public LeadsFieldsIndexBase(Long id, Integer badgeIndex , Integer lastnameIndex , Integer firstnameIndex , Integer functionIndex , Integer companyIndex , Integer mailIndex , Integer phoneIndex , Integer addressIndex , Integer countryIndex , Integer regionIndex , Integer signIndex , Integer storeCodeIndex , Integer rppsIndex) {
        this.id = id;
        this.badgeIndex = badgeIndex;
        this.lastnameIndex = lastnameIndex;
        this.firstnameIndex = firstnameIndex;
        this.functionIndex = functionIndex;
        this.companyIndex = companyIndex;
        this.mailIndex = mailIndex;
        this.phoneIndex = phoneIndex;
        this.addressIndex = addressIndex;
        this.countryIndex = countryIndex;
        this.regionIndex = regionIndex;
        this.signIndex = signIndex;
        this.storeCodeIndex = storeCodeIndex;
        this.rppsIndex = rppsIndex;
    }


    /**
     * Empty; calling it leaves the entity unchanged.
     */
    public void onBeforeSave() {

    }


    /**
     * Passing null detaches the entity by clearing both the session and the cached DAO. After
     * that, delete, update and refresh throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsFieldsIndexDao() : null;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getBadgeIndex() {
        return badgeIndex;
    }

    public void setBadgeIndex(Integer badgeIndex) {
        this.badgeIndex = badgeIndex;
    }

    public Integer getLastnameIndex() {
        return lastnameIndex;
    }

    public void setLastnameIndex(Integer lastnameIndex) {
        this.lastnameIndex = lastnameIndex;
    }

    public Integer getFirstnameIndex() {
        return firstnameIndex;
    }

    public void setFirstnameIndex(Integer firstnameIndex) {
        this.firstnameIndex = firstnameIndex;
    }

    public Integer getFunctionIndex() {
        return functionIndex;
    }

    public void setFunctionIndex(Integer functionIndex) {
        this.functionIndex = functionIndex;
    }

    public Integer getCompanyIndex() {
        return companyIndex;
    }

    public void setCompanyIndex(Integer companyIndex) {
        this.companyIndex = companyIndex;
    }

    public Integer getMailIndex() {
        return mailIndex;
    }

    public void setMailIndex(Integer mailIndex) {
        this.mailIndex = mailIndex;
    }

    public Integer getPhoneIndex() {
        return phoneIndex;
    }

    public void setPhoneIndex(Integer phoneIndex) {
        this.phoneIndex = phoneIndex;
    }

    public Integer getAddressIndex() {
        return addressIndex;
    }

    public void setAddressIndex(Integer addressIndex) {
        this.addressIndex = addressIndex;
    }

    public Integer getCountryIndex() {
        return countryIndex;
    }

    public void setCountryIndex(Integer countryIndex) {
        this.countryIndex = countryIndex;
    }

    public Integer getRegionIndex() { return regionIndex; }

    public void setRegionIndex(Integer regionIndex) { this.regionIndex = regionIndex; }

    public Integer getSignIndex() {
        return signIndex;
    }

    public void setSignIndex(Integer signIndex) {
        this.signIndex = signIndex;
    }

    public Integer getStoreCodeIndex() {
        return storeCodeIndex;
    }

    public void setStoreCodeIndex(Integer storeCodeIndex) {
        this.storeCodeIndex = storeCodeIndex;
    }

    public Integer getRppsIndex() {
        return rppsIndex;
    }

    public void setRppsIndex(Integer rppsIndex) {
        this.rppsIndex = rppsIndex;
    }

    /**
     * The cast to LeadsFieldsIndex is there because the DAO is typed on that concrete class; any
     * other subclass would fail here with ClassCastException.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LeadsFieldsIndex) this);
    }


    /**
     * Writes the current field values to the existing row identified by id; the entity must be
     * attached first.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsFieldsIndex) this);
    }


    /**
     * Reloads every field from the database and overwrites any unsaved in-memory changes.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsFieldsIndex) this);
    }

    /**
     * Copies each non-null field from the argument. A source with only mailIndex 4 set changes
     * just mailIndex and leaves the id and the other twelve positions as they are. Passing this
     * returns at once. A null argument throws NullPointerException at the first field read.
     */
    public void updateNotNull(LeadsFieldsIndex leadsFieldsIndexBase) {
        if (this == leadsFieldsIndexBase) {
            return;
        }
        // The id is merged too, so a non-null source id changes which row later update or delete
        // calls act on.
        if (leadsFieldsIndexBase.id != null) {
            this.id = leadsFieldsIndexBase.id;
        }
        if (leadsFieldsIndexBase.badgeIndex != null) {
            this.badgeIndex = leadsFieldsIndexBase.badgeIndex;
        }
        if (leadsFieldsIndexBase.lastnameIndex != null) {
            this.lastnameIndex = leadsFieldsIndexBase.lastnameIndex;
        }
        if (leadsFieldsIndexBase.firstnameIndex != null) {
            this.firstnameIndex = leadsFieldsIndexBase.firstnameIndex;
        }
        if (leadsFieldsIndexBase.functionIndex != null) {
            this.functionIndex = leadsFieldsIndexBase.functionIndex;
        }
        if (leadsFieldsIndexBase.companyIndex != null) {
            this.companyIndex = leadsFieldsIndexBase.companyIndex;
        }
        if (leadsFieldsIndexBase.mailIndex != null) {
            this.mailIndex = leadsFieldsIndexBase.mailIndex;
        }
        if (leadsFieldsIndexBase.phoneIndex != null) {
            this.phoneIndex = leadsFieldsIndexBase.phoneIndex;
        }
        if (leadsFieldsIndexBase.addressIndex != null) {
            this.addressIndex = leadsFieldsIndexBase.addressIndex;
        }
        if (leadsFieldsIndexBase.countryIndex != null) {
            this.countryIndex = leadsFieldsIndexBase.countryIndex;
        }
        if (leadsFieldsIndexBase.regionIndex != null) {
            this.regionIndex = leadsFieldsIndexBase.regionIndex;
        }
        if (leadsFieldsIndexBase.signIndex != null) {
            this.signIndex = leadsFieldsIndexBase.signIndex;
        }
        if (leadsFieldsIndexBase.storeCodeIndex != null) {
            this.storeCodeIndex = leadsFieldsIndexBase.storeCodeIndex;
        }
        if (leadsFieldsIndexBase.rppsIndex != null) {
            this.rppsIndex = leadsFieldsIndexBase.rppsIndex;
        }
    }
}
