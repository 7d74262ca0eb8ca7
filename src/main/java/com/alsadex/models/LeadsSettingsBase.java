/*
 * Holds the shared columns of a leads-settings entity plus five lazily resolved to-one relations
 * that greenDAO loads through the DaoSession passed to __setDaoSession. Each relation pairs a
 * foreign-key field (idModule, idScanSettings, idLeadsSettings, idQualifierSettings,
 * idExportSettings) with a cached object and a __resolvedKey, which records the key the cached
 * object belongs to. A getter queries only when the current key differs from that resolved key. A
 * relation setter writes the object, the key and the resolved key together, so the next get
 * returns the given object without a query. The relation fields are hidden from Jackson, so JSON
 * carries only the keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LeadsSettingsExportDao;
import com.alsadex.dao.LeadsSettingsLeadsDao;
import com.alsadex.dao.LeadsSettingsQualifierDao;
import com.alsadex.dao.LeadsSettingsScanDao;

import de.greenrobot.dao.DaoException;

/**
 * Being abstract, it cannot be instantiated directly and only subclasses are created, although
 * every member shown here is concrete.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsSettingsBase {

    protected Long id;
    protected String idModule;
    protected Boolean isOnline;
    protected Boolean hasShareContact;
    protected Integer comments;
    protected String mode;
    protected Long idScanSettings;
    protected Long idLeadsSettings;
    protected Long idQualifierSettings;
    protected Long idExportSettings;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Cached LeadsModule for idModule. It is valid only while leadsModule__resolvedKey equals
     * idModule; otherwise getLeadsModule replaces it.
     */
    @JsonIgnore
    protected LeadsModule leadsModule;
    /**
     * Key the cached leadsModule was loaded or set for. Null means nothing is cached yet, so the
     * next getLeadsModule goes to the DAO.
     */
    @JsonIgnore
    protected String leadsModule__resolvedKey;

    /**
     * The scan, leads, qualifier and export pairs below follow the same object-plus-resolved-key
     * scheme. They are keyed by idScanSettings, idLeadsSettings, idQualifierSettings and
     * idExportSettings respectively.
     */
    @JsonIgnore
    protected LeadsSettingsScan leadsSettingsScan;
    @JsonIgnore
    protected Long leadsSettingsScan__resolvedKey;

    @JsonIgnore
    protected LeadsSettingsLeads leadsSettingsLeads;
    @JsonIgnore
    protected Long leadsSettingsLeads__resolvedKey;

    @JsonIgnore
    protected LeadsSettingsQualifier leadsSettingsQualifier;
    @JsonIgnore
    protected Long leadsSettingsQualifier__resolvedKey;

    @JsonIgnore
    protected LeadsSettingsExport leadsSettingsExport;
    @JsonIgnore
    protected Long leadsSettingsExport__resolvedKey;

    /**
     * Leaves every field null, including daoSession. Any relation getter that needs a query
     * therefore throws until __setDaoSession is called.
     */
    public LeadsSettingsBase() {
    }

    public LeadsSettingsBase(Long id) {
        this.id = id;
    }

    /**
     * Sets only the column fields. The relation caches stay empty, so each relation is loaded on
     * its first get.
     */
    public LeadsSettingsBase(Long id, String idModule, Boolean isOnline, Boolean hasShareContact, Integer comments, String mode, Long idScanSettings, Long idLeadsSettings, Long idQualifierSettings, Long idExportSettings) {
        this.id = id;
        this.idModule = idModule;
        this.isOnline = isOnline;
        this.hasShareContact = hasShareContact;
        this.comments = comments;
        this.mode = mode;
        this.idScanSettings = idScanSettings;
        this.idLeadsSettings = idLeadsSettings;
        this.idQualifierSettings = idQualifierSettings;
        this.idExportSettings = idExportSettings;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Must be set before any relation getter has to query. The field is transient and hidden
        // from Jackson, so an object built from JSON starts detached.
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        // Changing the key here does not clear leadsModule; the mismatch with
        // leadsModule__resolvedKey makes the next getLeadsModule reload. Example: with resolved
        // key "m1", calling setIdModule("m2") makes the next get load "m2".
        this.idModule = idModule;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getHasShareContact() {
        return hasShareContact;
    }

    public void setHasShareContact(Boolean hasShareContact) {
        this.hasShareContact = hasShareContact;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Long getIdScanSettings() {
        return idScanSettings;
    }

    public void setIdScanSettings(Long idScanSettings) {
        this.idScanSettings = idScanSettings;
    }

    public Long getIdLeadsSettings() {
        return idLeadsSettings;
    }

    public void setIdLeadsSettings(Long idLeadsSettings) {
        this.idLeadsSettings = idLeadsSettings;
    }

    public Long getIdQualifierSettings() {
        return idQualifierSettings;
    }

    public void setIdQualifierSettings(Long idQualifierSettings) {
        this.idQualifierSettings = idQualifierSettings;
    }

    public Long getIdExportSettings() {
        return idExportSettings;
    }

    public void setIdExportSettings(Long idExportSettings) {
        this.idExportSettings = idExportSettings;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsModule getLeadsModule() {
        // Example: on the first call idModule is "m1" and the resolved key is null, so the DAO
        // loads "m1" and both cache fields are filled. A second call finds "m1" equal and returns
        // without a query. If idModule is null, the resolved key stays null and every call queries
        // again.
        String __key = this.idModule;
        if (leadsModule__resolvedKey == null || !leadsModule__resolvedKey.equals(__key)) {
            // A detached entity fails only when a query is needed. A relation already cached for
            // the current non-null key is returned even without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsModuleDao targetDao = daoSession.getLeadsModuleDao();
            // The load runs outside the lock; only the two cache fields are updated together under
            // it.
            LeadsModule leadsModuleNew = targetDao.load(__key);
            synchronized (this) {
                leadsModule = leadsModuleNew;
                leadsModule__resolvedKey = __key;
            }
        }
        return leadsModule;
    }

    public void setLeadsModule(LeadsModule leadsModule) {
        synchronized (this) {
            this.leadsModule = leadsModule;
            // Passing null clears the foreign key as well. The next get then sees a null key and
            // consults the DAO.
            idModule = leadsModule == null ? null : leadsModule.getId();
            // Recording the new key as resolved stops the next getLeadsModule from reloading what
            // was just set, as long as that key is non-null.
            leadsModule__resolvedKey = idModule;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsScan getLeadsSettingsScan() {
        // Uses the same check as getLeadsModule, but with a Long key. Long.equals compares values,
        // so two distinct Long objects both holding 5 still count as a match.
        Long __key = this.idScanSettings;
        if (leadsSettingsScan__resolvedKey == null || !leadsSettingsScan__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsScanDao targetDao = daoSession.getLeadsSettingsScanDao();
            LeadsSettingsScan leadsSettingsScanNew = targetDao.load(__key);
            synchronized (this) {
                leadsSettingsScan = leadsSettingsScanNew;
                leadsSettingsScan__resolvedKey = __key;
            }
        }
        return leadsSettingsScan;
    }

    public void setLeadsSettingsScan(LeadsSettingsScan leadsSettingsScan) {
        synchronized (this) {
            this.leadsSettingsScan = leadsSettingsScan;
            idScanSettings = leadsSettingsScan == null ? null : leadsSettingsScan.getId();
            leadsSettingsScan__resolvedKey = idScanSettings;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsLeads getLeadsSettingsLeads() {
        Long __key = this.idLeadsSettings;
        if (leadsSettingsLeads__resolvedKey == null || !leadsSettingsLeads__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsLeadsDao targetDao = daoSession.getLeadsSettingsLeadsDao();
            LeadsSettingsLeads leadsSettingsLeadsNew = targetDao.load(__key);
            synchronized (this) {
                leadsSettingsLeads = leadsSettingsLeadsNew;
                leadsSettingsLeads__resolvedKey = __key;
            }
        }
        return leadsSettingsLeads;
    }

    public void setLeadsSettingsLeads(LeadsSettingsLeads leadsSettingsLeads) {
        synchronized (this) {
            this.leadsSettingsLeads = leadsSettingsLeads;
            idLeadsSettings = leadsSettingsLeads == null ? null : leadsSettingsLeads.getId();
            leadsSettingsLeads__resolvedKey = idLeadsSettings;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsQualifier getLeadsSettingsQualifier() {
        Long __key = this.idQualifierSettings;
        if (leadsSettingsQualifier__resolvedKey == null || !leadsSettingsQualifier__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsQualifierDao targetDao = daoSession.getLeadsSettingsQualifierDao();
            LeadsSettingsQualifier leadsSettingsQualifierNew = targetDao.load(__key);
            synchronized (this) {
                leadsSettingsQualifier = leadsSettingsQualifierNew;
                leadsSettingsQualifier__resolvedKey = __key;
            }
        }
        return leadsSettingsQualifier;
    }

    public void setLeadsSettingsQualifier(LeadsSettingsQualifier leadsSettingsQualifier) {
        synchronized (this) {
            this.leadsSettingsQualifier = leadsSettingsQualifier;
            idQualifierSettings = leadsSettingsQualifier == null ? null : leadsSettingsQualifier.getId();
            leadsSettingsQualifier__resolvedKey = idQualifierSettings;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsExport getLeadsSettingsExport() {
        Long __key = this.idExportSettings;
        if (leadsSettingsExport__resolvedKey == null || !leadsSettingsExport__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsExportDao targetDao = daoSession.getLeadsSettingsExportDao();
            LeadsSettingsExport leadsSettingsExportNew = targetDao.load(__key);
            synchronized (this) {
                leadsSettingsExport = leadsSettingsExportNew;
                leadsSettingsExport__resolvedKey = __key;
            }
        }
        return leadsSettingsExport;
    }

    public void setLeadsSettingsExport(LeadsSettingsExport leadsSettingsExport) {
        synchronized (this) {
            this.leadsSettingsExport = leadsSettingsExport;
            idExportSettings = leadsSettingsExport == null ? null : leadsSettingsExport.getId();
            leadsSettingsExport__resolvedKey = idExportSettings;
        }
    }

    /** Hook run by the DAO before the entity is bound for saving. */
    public void onBeforeSave() {
    }

}
