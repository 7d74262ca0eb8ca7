/*
 * Holds the registration screen configuration as a greenDAO entity keyed by id. Only the submit
 * label is mapped from JSON. eventId links it to an AuthGeneral, and a to-many list of
 * AuthStructure rows is queried by this entity's id. Call __setDaoSession first: delete, update
 * and refresh always throw DaoException without a DAO, and either relation getter throws without a
 * session whenever it has to query. The to-one relation reloads when eventId changes, while the
 * list stays cached until resetAuthStructureList clears it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthentRegistrationDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

public abstract class AuthentRegistrationBase {

    @JsonProperty("submitLabel")
    protected String submitLabel;

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient AuthentRegistrationDao myDao;

    protected Long id;
    protected Long eventId;

    public AuthentRegistrationBase() {
    }

    public AuthentRegistrationBase(Long id) {
        this.id = id;
    }

    public AuthentRegistrationBase(Long eventId, Long id, String submitLabel) {
        this.eventId = eventId;
        this.id = id;
        this.submitLabel = submitLabel;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao also becomes null.
        myDao = daoSession != null ? daoSession.getAuthentRegistrationDao() : null;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubmitLabel() {
        return submitLabel;
    }

    public void setSubmitLabel(String submitLabel) {
        this.submitLabel = submitLabel;
    }

    @JsonIgnore
    protected Long authGeneral__resolvedKey;

    @JsonIgnore
    protected AuthGeneral authGeneral;

    /** To-one relationship, resolved on first access. */
    public AuthGeneral getAuthGeneral() {
        // Loads again when unresolved or when eventId differs from the key last resolved. A null
        // eventId keeps the key null, so each call queries.
        if (authGeneral__resolvedKey == null
                || !authGeneral__resolvedKey.equals(eventId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            authGeneral = daoSession.getAuthGeneralDao().load(eventId);
            authGeneral__resolvedKey = eventId;
        }
        return authGeneral;
    }

    public void setAuthGeneral(AuthGeneral authGeneral) {
        this.authGeneral = authGeneral;
        // Sets the foreign key from the related row, or to null, and marks it resolved so the
        // getter skips the query.
        eventId = authGeneral == null ? null : authGeneral.getId();
        authGeneral__resolvedKey = eventId;
    }
/**
 * Null means not loaded; changing id does not clear it, only resetAuthStructureList does.
 */
@JsonIgnore
    protected List<AuthStructure> authStructureList;

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized List<AuthStructure> getAuthStructureList() {
        if (authStructureList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loads the rows keyed by this entity's id and keeps them until reset.
            authStructureList = daoSession.getAuthStructureDao()._queryAuthentRegistration_AuthStructureList(id);
        }
        return authStructureList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAuthStructureList() {
        authStructureList = null;
    }

    /** Deletes this entity through its DAO. The entity must be attached to a DAO context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((AuthentRegistration)this);
    }

    /** Updates this entity through its DAO. The entity must be attached to a DAO context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AuthentRegistration)this);
    }

    /** Reloads this entity through its DAO. The entity must be attached to a DAO context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AuthentRegistration)this);
    }

    public void onBeforeSave() {}

    /**
     * Copies only non-null values from obj. obj's relation getters may query, or throw
     * DaoException if obj is detached with nothing cached. The list is assigned by reference, so
     * both entities then hold the same list object.
     */
    public void updateNotNull(AuthentRegistration obj) {
        if (this == obj)return;
        if (obj.eventId != null) {
            this.eventId = obj.eventId;
        }
        if (obj.id != null) {
            this.id = obj.id;
        }
        if (obj.submitLabel != null) {
            this.submitLabel = obj.submitLabel;
        }
        if (obj.getAuthGeneral() != null) {
            this.setAuthGeneral(obj.getAuthGeneral());
        }
        if (obj.getAuthStructureList() != null) {
            this.authStructureList = obj.getAuthStructureList();
        }
    }
}
