/*
 * Holds one QR-code field row for greenDAO storage and Jackson JSON binding, as the shared base of
 * LeadsQRCodeFields. A DaoSession passed to __setDaoSession attaches the entity. The lazy link to
 * its LeadsQRCode, the lazy list of LeadsQRCodeFieldsList rows and the delete, update and refresh
 * shortcuts all need that session and throw DaoException while the entity is detached.
 * updateNotNull merges another instance into this one, copying only its non-null values and
 * relations.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.dao.LeadsQRCodeFieldsListDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQRCodeFieldsBase {
    /**
     * Transient and ignored by Jackson, so a deserialized instance starts detached until
     * __setDaoSession is called.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LeadsQRCodeFieldsDao myDao;
    protected Long id;
    /**
     * Foreign key that getLeadsQRCode loads by; setLeadsQRCode rewrites it from the object it is
     * given.
     */
    protected Long idLeadsQRCode;
    @JsonProperty("type")
    protected String type;
    @JsonProperty("label")
    protected String label;
    @JsonProperty("isInQrcode")
    protected Boolean isInQrcode;
    @JsonProperty("isEditable")
    protected Boolean isEditable;
    @JsonProperty("isDisplayed")
    protected Boolean isDisplayed;
    @JsonProperty("isExported")
    protected Boolean isExported;
    @JsonProperty("orderExport")
    protected Integer orderExport;
    @JsonIgnore
    protected LeadsQRCode leadsQRCode;
    /**
     * Key that leadsQRCode was last loaded or set for, and the cache is stale whenever it differs
     * from idLeadsQRCode. For example, if it was resolved at 5 and setIdLeadsQRCode(7) is then
     * called, the next getLeadsQRCode loads row 7.
     */
    @JsonIgnore
    protected Long leadsQRCode__resolvedKey;
    /**
     * Null means not yet loaded. It is assigned only by its getter, by
     * resetLeadsQRCodeFieldsListList and by updateNotNull.
     */
    @JsonIgnore
    protected List<LeadsQRCodeFieldsList> leadsQRCodeFieldsListList;

    public LeadsQRCodeFieldsBase() {
    }

    public LeadsQRCodeFieldsBase(Long id) {
        this.id = id;
    }

    public LeadsQRCodeFieldsBase(Long id, Long idLeadsQRCode, String type, String label, Boolean isInQrcode, Boolean isEditable, Boolean isDisplayed, Boolean isExported, Integer orderExport) {
        this.id = id;
        this.idLeadsQRCode = idLeadsQRCode;
        this.type = type;
        this.label = label;
        this.isInQrcode = isInQrcode;
        this.isEditable = isEditable;
        this.isDisplayed = isDisplayed;
        this.isExported = isExported;
        this.orderExport = orderExport;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getLeadsQRCodeFieldsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdLeadsQRCode() {
        return idLeadsQRCode;
    }

    public void setIdLeadsQRCode(Long idLeadsQRCode) {
        this.idLeadsQRCode = idLeadsQRCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getIsInQrcode() {
        return isInQrcode;
    }

    public void setIsInQrcode(Boolean isInQrcode) {
        this.isInQrcode = isInQrcode;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public Boolean getIsDisplayed() {
        return isDisplayed;
    }

    public void setIsDisplayed(Boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public Boolean getIsExported() {
        return isExported;
    }

    public void setIsExported(Boolean isExported) {
        this.isExported = isExported;
    }

    public Integer getOrderExport() {
        return orderExport;
    }

    public void setOrderExport(Integer orderExport) {
        this.orderExport = orderExport;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsQRCode getLeadsQRCode() {
        // Loads when nothing has been resolved yet or when the foreign key changed after the last
        // resolve; otherwise it returns the cached object without touching the database.
        if (leadsQRCode__resolvedKey == null || !leadsQRCode__resolvedKey.equals(idLeadsQRCode)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQRCodeDao targetDao = daoSession.getLeadsQRCodeDao();
            leadsQRCode = targetDao.load(idLeadsQRCode);
            leadsQRCode__resolvedKey = idLeadsQRCode;
        }
        return leadsQRCode;
    }

    public void setLeadsQRCode(LeadsQRCode leadsQRCode) {
        this.leadsQRCode = leadsQRCode;
        // Keeps the foreign key and the resolved key in step with the object passed, so the getter
        // does not reload it. A null object clears the key.
        idLeadsQRCode = leadsQRCode == null ? null : leadsQRCode.getId();
        leadsQRCode__resolvedKey = idLeadsQRCode;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<LeadsQRCodeFieldsList> getLeadsQRCodeFieldsListList() {
        // After the first query the list stays cached, so later database changes show up only
        // after resetLeadsQRCodeFieldsListList.
        if (leadsQRCodeFieldsListList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQRCodeFieldsListDao targetDao = daoSession.getLeadsQRCodeFieldsListDao();
            // Child rows are selected by this entity's own id, so id must be set before the first
            // call.
            leadsQRCodeFieldsListList = targetDao._queryLeadsQRCodeFields_LeadsQRCodeFieldsListList(id);
        }
        return leadsQRCodeFieldsListList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLeadsQRCodeFieldsListList() {
        leadsQRCodeFieldsListList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LeadsQRCodeFields)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsQRCodeFields)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsQRCodeFields)this);
    }

    /**
     * Copies each non-null field of data over this one, and null values in data never clear
     * anything here. data's relations are read through its getters, so data must be attached or
     * already have its relations resolved, or DaoException is thrown. Passing the same instance
     * returns at once.
     */
    public void updateNotNull(LeadsQRCodeFields data) {
        if (this == data)
            return;

        if (data.id != null) {
            this.id = data.id;
        }
        if (data.idLeadsQRCode != null) {
            this.idLeadsQRCode = data.idLeadsQRCode;
        }
        if (data.type != null) {
            this.type = data.type;
        }
        if (data.label != null) {
            this.label = data.label;
        }
        if (data.isInQrcode != null) {
            this.isInQrcode = data.isInQrcode;
        }
        if (data.isEditable != null) {
            this.isEditable = data.isEditable;
        }
        if (data.isDisplayed != null) {
            this.isDisplayed = data.isDisplayed;
        }
        if (data.isExported != null) {
            this.isExported = data.isExported;
        }
        if (data.orderExport != null) {
            this.orderExport = data.orderExport;
        }
        if (data.getLeadsQRCode() != null) {
            this.setLeadsQRCode(data.getLeadsQRCode());
        }
        // The list is taken by reference, so both entities then share one list object.
        if (data.getLeadsQRCodeFieldsListList() != null) {
            this.leadsQRCodeFieldsListList = data.getLeadsQRCodeFieldsListList();
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onBeforeSave() { }
}
