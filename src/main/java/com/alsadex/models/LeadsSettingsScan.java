/*
 * Scan-settings entry that can also resolve its owning LeadsSettings through greenDAO, in addition
 * to holding its column values. idSettings is the foreign key. getLeadsSettings loads the target
 * through the session given to __setDaoSession and caches it with leadsSettings__resolvedKey,
 * reloading only when idSettings no longer matches that key. setLeadsSettings writes the object,
 * the key and the resolved key together. LeadsSettingsBase points the other way, through
 * idScanSettings, which names this entity's id.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsSettingsDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsSettingsScan {

    /**
     * LeadsSettingsBase.setLeadsSettingsScan copies this id into idScanSettings.
     */
    protected Long id;
    protected Long idSettings;
    protected String name;
    protected String background;
    protected String color;
    protected Boolean enabled;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected LeadsSettings leadsSettings;
    /**
     * Null until a load or a set happens. While it differs from idSettings, the cached
     * leadsSettings is stale.
     */
    @JsonIgnore
    protected Long leadsSettings__resolvedKey;

    public LeadsSettingsScan() {
    }

    public LeadsSettingsScan(Long id) {
        this.id = id;
    }

    public LeadsSettingsScan(Long id, Long idSettings, String name, String background, String color, Boolean enabled) {
        this.id = id;
        this.idSettings = idSettings;
        this.name = name;
        this.background = background;
        this.color = color;
        this.enabled = enabled;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Without this call, getLeadsSettings throws DaoException whenever it needs a query.
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        // Changing idSettings leaves the old cached object in place, but the next getLeadsSettings
        // sees the key mismatch and reloads.
        this.idSettings = idSettings;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettings getLeadsSettings() {
        Long __key = this.idSettings;
        // Example: idSettings 3 with nothing cached loads 3 once, and later calls with 3 reuse the
        // cache. A null idSettings never caches, so each call reaches the DAO.
        if (leadsSettings__resolvedKey == null || !leadsSettings__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsDao targetDao = daoSession.getLeadsSettingsDao();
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
            idSettings = leadsSettings == null ? null : leadsSettings.getId();
            leadsSettings__resolvedKey = idSettings;
        }
    }

}
