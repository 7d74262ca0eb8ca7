/*
 * Describes one leads module: a String id, type, name, availability flag and four Long ids. Of
 * those ids only idSettings is resolved. getLeadsSettings loads the LeadsSettings row through the
 * DAO session and caches it against the key it used, while setLeadsSettings stores an object and
 * its id together. The session, set by __setDaoSession, is needed whenever the cache must be
 * refilled.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsSettingsDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsModule {

    protected String id;
    protected String type;
    protected String name;
    protected Boolean isAvailable;
    protected Long idSettings;
    protected Long idQRCode;
    protected Long idQualifier;
    protected Long idExport;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Cached target of idSettings. Being JSON-ignored, it is never written to or read from JSON,
     * so serializing a module never triggers a DAO load.
     */
    @JsonIgnore
    protected LeadsSettings leadsSettings;
    /**
     * Records which idSettings value the cache was loaded for; a mismatch with idSettings forces a
     * reload.
     */
    @JsonIgnore
    protected Long leadsSettings__resolvedKey;

    public LeadsModule() {
    }

    public LeadsModule(String id) {
        this.id = id;
    }

    public LeadsModule(String id, String type, String name, Boolean isAvailable, Long idSettings, Long idQRCode, Long idQualifier, Long idExport) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.isAvailable = isAvailable;
        this.idSettings = idSettings;
        this.idQRCode = idQRCode;
        this.idQualifier = idQualifier;
        this.idExport = idExport;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    /**
     * Changing idSettings here leaves the old cache in place, but getLeadsSettings sees the
     * changed key on its next call and reloads.
     */
    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    public Long getIdQRCode() {
        return idQRCode;
    }

    public void setIdQRCode(Long idQRCode) {
        this.idQRCode = idQRCode;
    }

    public Long getIdQualifier() {
        return idQualifier;
    }

    public void setIdQualifier(Long idQualifier) {
        this.idQualifier = idQualifier;
    }

    public Long getIdExport() {
        return idExport;
    }

    public void setIdExport(Long idExport) {
        this.idExport = idExport;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettings getLeadsSettings() {
        // Reads the key once, so the check, the load and the cache update all use the same value
        // even if idSettings changes meanwhile.
        Long __key = this.idSettings;
        // Reloads when nothing has been resolved yet or the key has changed: with a resolved key
        // of 5 and idSettings of 8, row 8 is loaded. If idSettings is null the resolved key stays
        // null, so every call takes this path and needs a session.
        if (leadsSettings__resolvedKey == null || !leadsSettings__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsDao targetDao = daoSession.getLeadsSettingsDao();
            // The load runs outside the lock; only the pair of field writes below is synchronized,
            // so the cached object and its key are always updated together.
            LeadsSettings leadsSettingsNew = targetDao.load(__key);
            synchronized (this) {
                leadsSettings = leadsSettingsNew;
                leadsSettings__resolvedKey = __key;
            }
        }
        return leadsSettings;
    }

    public void setLeadsSettings(LeadsSettings leadsSettings) {
        synchronized (this) {
            this.leadsSettings = leadsSettings;
            // Takes the id from the given object, so the cache and the key agree at once and the
            // next get needs no DAO. Passing null sets idSettings to null as well.
            idSettings = leadsSettings == null ? null : leadsSettings.getId();
            leadsSettings__resolvedKey = idSettings;
        }
    }

}
