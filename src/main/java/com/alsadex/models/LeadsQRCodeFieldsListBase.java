/*
 * Holds one key-value row that belongs to a LeadsQRCodeFields entry, as the base of
 * LeadsQRCodeFieldsList, for greenDAO storage and Jackson binding of key and value. Attaching the
 * row through __setDaoSession enables the lazy parent lookup and the delete, update and refresh
 * shortcuts, and each of these throws DaoException while the row is detached. updateNotNull merges
 * the non-null values of another row into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.dao.LeadsQRCodeFieldsListDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQRCodeFieldsListBase {
    /**
     * Transient and ignored by Jackson, so rows built from JSON stay detached until a session is
     * set.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LeadsQRCodeFieldsListDao myDao;
    protected Long id;
    protected Long idLeadsQRCodeFields;
    @JsonProperty("key")
    protected String key;
    @JsonProperty("value")
    protected String value;
    @JsonIgnore
    protected LeadsQRCodeFields leadsQRCodeFields;
    /**
     * Foreign key the cached parent was resolved for. For example, if it was resolved for 3 and
     * setIdLeadsQRCodeFields(4) is then called, the next getLeadsQRCodeFields loads row 4.
     */
    @JsonIgnore
    protected Long leadsQRCodeFields__resolvedKey;

    public LeadsQRCodeFieldsListBase() {
    }

    public LeadsQRCodeFieldsListBase(Long id) {
        this.id = id;
    }

    public LeadsQRCodeFieldsListBase(Long id, Long idLeadsQRCodeFields, String key, String value) {
        this.id = id;
        this.idLeadsQRCodeFields = idLeadsQRCodeFields;
        this.key = key;
        this.value = value;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, so the persistence shortcuts throw afterwards.
        myDao = daoSession != null ? daoSession.getLeadsQRCodeFieldsListDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdLeadsQRCodeFields() {
        return idLeadsQRCodeFields;
    }

    public void setIdLeadsQRCodeFields(Long idLeadsQRCodeFields) {
        this.idLeadsQRCodeFields = idLeadsQRCodeFields;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsQRCodeFields getLeadsQRCodeFields() {
        // Reloads only when nothing has been resolved yet or when the foreign key differs from the
        // key of the cached parent.
        if (leadsQRCodeFields__resolvedKey == null || !leadsQRCodeFields__resolvedKey.equals(idLeadsQRCodeFields)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQRCodeFieldsDao targetDao = daoSession.getLeadsQRCodeFieldsDao();
            leadsQRCodeFields = targetDao.load(idLeadsQRCodeFields);
            leadsQRCodeFields__resolvedKey = idLeadsQRCodeFields;
        }
        return leadsQRCodeFields;
    }

    public void setLeadsQRCodeFields(LeadsQRCodeFields leadsQRCodeFields) {
        this.leadsQRCodeFields = leadsQRCodeFields;
        // Sets both keys from the given parent so the getter treats it as already resolved. A null
        // parent clears the foreign key.
        idLeadsQRCodeFields = leadsQRCodeFields == null ? null : leadsQRCodeFields.getId();
        leadsQRCodeFields__resolvedKey = idLeadsQRCodeFields;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LeadsQRCodeFieldsList)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsQRCodeFieldsList)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsQRCodeFieldsList)this);
    }

    /**
     * Overwrites only the fields that are non-null in data, and an identical instance is skipped.
     * Reading data's parent goes through its getter, so a detached data row with an unresolved
     * parent throws DaoException.
     */
    public void updateNotNull(LeadsQRCodeFieldsList data) {
        if (this == data)
            return;

        if (data.id != null) {
            this.id = data.id;
        }
        if (data.idLeadsQRCodeFields != null) {
            this.idLeadsQRCodeFields = data.idLeadsQRCodeFields;
        }
        if (data.key != null) {
            this.key = data.key;
        }
        if (data.value != null) {
            this.value = data.value;
        }
        if (data.getLeadsQRCodeFields() != null) {
            this.setLeadsQRCodeFields(data.getLeadsQRCodeFields());
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onBeforeSave() { }
}
