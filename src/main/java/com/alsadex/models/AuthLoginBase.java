/*
 * Holds the login screen configuration as an entity that Jackson fills from JSON and a greenDAO
 * session stores. The JSON fields carry the screen texts and photo flags. id is the key, and
 * eventId also points at the related AuthGeneral row. __setDaoSession has to run first:
 * getAuthGeneral may throw DaoException without a session, and delete, update and refresh always
 * throw without a DAO. The related AuthGeneral is cached along with the key it was loaded for, so
 * changing eventId makes the next read load it again.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthLoginDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

public abstract class AuthLoginBase {

    @JsonProperty("title")
    protected String title;
    @JsonProperty("loginLabel")
    protected String loginLabel;
    @JsonProperty("pwdLabel")
    protected String pwdLabel;
    @JsonProperty("signupLabel")
    protected String signupLabel;
    @JsonProperty("submitLabel")
    protected String submitLabel;
    @JsonProperty("guestLabel")
    protected String guestLabel;
    @JsonProperty("photo")
    protected Boolean photo;
    @JsonProperty("photoRequired")
    protected Boolean photoRequired;
    @JsonProperty("photoSubmit")
    protected String photoSubmit;
    @JsonProperty("profil")
    protected Boolean profil;
    @JsonProperty("description")
    protected String description;

    /**
     * Marked transient and JsonIgnore so the session is kept out of both Java serialization and
     * JSON; only __setDaoSession assigns it.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient AuthLoginDao myDao;

    /**
     * Primary key; updateNotNull overwrites it only when the other entity's id is non-null.
     */
    protected Long id;
    protected Long eventId;

    public AuthLoginBase() {
    }

    public AuthLoginBase(Long id) {
        this.id = id;
    }

    /**
     * Takes eventId before id, and both are Long, so callers that swap the two still compile.
     */
    public AuthLoginBase(Long eventId, Long id, String title, String loginLabel,
                         String pwdLabel, String signupLabel, String submitLabel,
                         String guestLabel, Boolean photo, Boolean photoRequired,
                         String photoSubmit, Boolean profil, String description) {
        this.eventId = eventId;
        this.id = id;
        this.title = title;
        this.loginLabel = loginLabel;
        this.pwdLabel = pwdLabel;
        this.signupLabel = signupLabel;
        this.submitLabel = submitLabel;
        this.guestLabel = guestLabel;
        this.photo = photo;
        this.photoRequired = photoRequired;
        this.photoSubmit = photoSubmit;
        this.profil = profil;
        this.description = description;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null too, and delete, update and
        // refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getAuthLoginDao() : null;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLoginLabel() {
        return loginLabel;
    }

    public void setLoginLabel(String loginLabel) {
        this.loginLabel = loginLabel;
    }

    public String getPwdLabel() {
        return pwdLabel;
    }

    public void setPwdLabel(String pwdLabel) {
        this.pwdLabel = pwdLabel;
    }

    public String getSignupLabel() {
        return signupLabel;
    }

    public void setSignupLabel(String signupLabel) {
        this.signupLabel = signupLabel;
    }

    public String getSubmitLabel() {
        return submitLabel;
    }

    public void setSubmitLabel(String submitLabel) {
        this.submitLabel = submitLabel;
    }

    public String getGuestLabel() {
        return guestLabel;
    }

    public void setGuestLabel(String guestLabel) {
        this.guestLabel = guestLabel;
    }

    public Boolean getPhoto() {
        return photo;
    }

    public void setPhoto(Boolean photo) {
        this.photo = photo;
    }

    public Boolean getPhotoRequired() {
        return photoRequired;
    }

    public void setPhotoRequired(Boolean photoRequired) {
        this.photoRequired = photoRequired;
    }

    public String getPhotoSubmit() {
        return photoSubmit;
    }

    public void setPhotoSubmit(String photoSubmit) {
        this.photoSubmit = photoSubmit;
    }

    public Boolean getProfil() {
        return profil;
    }

    public void setProfil(Boolean profil) {
        this.profil = profil;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The eventId value for which authGeneral was last loaded or set; null means nothing has been
     * resolved yet.
     */
    @JsonIgnore
    protected Long authGeneral__resolvedKey;

    @JsonIgnore
    protected AuthGeneral authGeneral;

    /** To-one relationship, resolved on first access. */
    public AuthGeneral getAuthGeneral() {
        // Loads again when nothing is resolved or eventId has changed. For example, resolved for 5
        // and then setEventId(7) makes the next call load key 7. A null eventId leaves the key
        // null, so every such call queries.
        if (authGeneral__resolvedKey == null
                || !authGeneral__resolvedKey.equals(eventId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            authGeneral = daoSession.getAuthGeneralDao().load(eventId);
            // The key is recorded even when the load found no row, so that null result is reused
            // until eventId changes.
            authGeneral__resolvedKey = eventId;
        }
        return authGeneral;
    }

    public void setAuthGeneral(AuthGeneral authGeneral) {
        this.authGeneral = authGeneral;
        // Keeps the foreign key in step with the object: eventId becomes the related row's id, or
        // null when clearing. The key is marked resolved so the getter does not query.
        eventId = authGeneral == null ? null : authGeneral.getId();
        authGeneral__resolvedKey = eventId;
    }

    /** Deletes this entity through its DAO. The entity must be attached to a DAO context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be an AuthLogin, the DAO's entity type.
        myDao.delete((AuthLogin)this);
    }

    /** Updates this entity through its DAO. The entity must be attached to a DAO context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AuthLogin)this);
    }

    /** Reloads this entity through its DAO. The entity must be attached to a DAO context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AuthLogin)this);
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    public void onBeforeSave() {}

    /**
     * Merges obj into this entity field by field, copying only non-null values, so a null in obj
     * never clears a value here. Passing this entity itself returns at once.
     */
    public void updateNotNull(AuthLogin obj) {
        if (this == obj)return;
        if (obj.eventId != null) {
            this.eventId = obj.eventId;
        }
        if (obj.id != null) {
            this.id = obj.id;
        }
        if (obj.title != null) {
            this.title = obj.title;
        }
        if (obj.loginLabel != null) {
            this.loginLabel = obj.loginLabel;
        }
        if (obj.pwdLabel != null) {
            this.pwdLabel = obj.pwdLabel;
        }
        if (obj.signupLabel != null) {
            this.signupLabel = obj.signupLabel;
        }
        if (obj.submitLabel != null) {
            this.submitLabel = obj.submitLabel;
        }
        if (obj.guestLabel != null) {
            this.guestLabel = obj.guestLabel;
        }
        if (obj.photo != null) {
            this.photo = obj.photo;
        }
        if (obj.photoRequired != null) {
            this.photoRequired = obj.photoRequired;
        }
        if (obj.photoSubmit != null) {
            this.photoSubmit = obj.photoSubmit;
        }
        if (obj.profil != null) {
            this.profil = obj.profil;
        }
        if (obj.description != null) {
            this.description = obj.description;
        }
        // On obj, getAuthGeneral throws DaoException if obj is detached and its relation is not
        // resolved for its current eventId. A non-null result goes through setAuthGeneral, which
        // overwrites the eventId copied above.
        if (obj.getAuthGeneral() != null) {
            this.setAuthGeneral(obj.getAuthGeneral());
        }
    }
}
