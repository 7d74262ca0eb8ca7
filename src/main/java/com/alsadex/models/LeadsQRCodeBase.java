/*
 * Persisted QR code configuration for greenDAO. It holds scalar settings mapped from JSON by
 * explicit property names, a to-one link to LeadsModule through idModule, and a lazily loaded
 * to-many list of LeadsQRCodeFields. The relation fields and DAO references are excluded from
 * JSON. Every database access requires __setDaoSession to have attached a session first.
 * getLeadsModule caches its result against the key it loaded, and setLeadsModule keeps the key and
 * the cache in step.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQRCodeFieldsDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQRCodeBase {

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient LeadsQRCodeDao myDao;

    /**
     * Cached module; it is only reused while leadsModule__resolvedKey is the same reference as
     * idModule.
     */
    @JsonIgnore
    protected LeadsModule leadsModule;

    /**
     * Records which idModule the cached leadsModule was loaded for; null forces a load on the next
     * getLeadsModule call.
     */
    @JsonIgnore
    protected String leadsModule__resolvedKey;

    /**
     * Null means not loaded yet; it is filled on first access and cleared by
     * resetLeadsQRCodeFieldsList.
     */
    @JsonIgnore
    protected List<LeadsQRCodeFields> leadsQRCodeFieldsList;

    protected Long id;
    /**
     * Foreign key to LeadsModule, read by getLeadsModule and rewritten by setLeadsModule.
     */
    protected String idModule;
    @JsonProperty("type")
    protected String type;
    @JsonProperty("separator")
    protected String separator;
    @JsonProperty("prefix")
    protected String prefix;
    @JsonProperty("encode")
    protected String encode;
    @JsonProperty("hasLandingPage")
    protected Boolean hasLandingPage;
    @JsonProperty("fieldsCount")
    protected Integer fieldsCount;


    public LeadsQRCodeBase() {
    }

    public LeadsQRCodeBase(Long id) {
        this.id = id;
    }

    public LeadsQRCodeBase(Long id, String idModule, String type, String separator, String prefix, String encode, Boolean hasLandingPage, Integer fieldsCount) {
        this.id = id;
        this.idModule = idModule;
        this.type = type;
        this.separator = separator;
        this.prefix = prefix;
        this.encode = encode;
        this.hasLandingPage = hasLandingPage;
        this.fieldsCount = fieldsCount;
    }


    public void onBeforeSave() {

    }


    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsQRCodeDao() : null;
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
        this.idModule = idModule;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public Boolean getHasLandingPage() {
        return hasLandingPage;
    }

    public void setHasLandingPage(Boolean hasLandingPage) {
        this.hasLandingPage = hasLandingPage;
    }

    public Integer getFieldsCount() {
        return fieldsCount;
    }

    public void setFieldsCount(Integer fieldsCount) {
        this.fieldsCount = fieldsCount;
    }

    /**
     * Loads through LeadsModuleDao when the resolved key is null or is not the same reference as
     * idModule, then remembers the key; a load that finds no row caches null. A detached entity
     * throws only when a load is needed, so a cached module is still returned after detaching.
     */
    public LeadsModule getLeadsModule() {
        String __key = this.idModule;
        if (leadsModule__resolvedKey == null || leadsModule__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsModuleDao targetDao = daoSession.getLeadsModuleDao();
            LeadsModule leadsModuleNew = targetDao.load(__key);
            leadsModule = leadsModuleNew;
            leadsModule__resolvedKey = __key;
        }
        return leadsModule;
    }

    /**
     * Setting null clears idModule and the resolved key, so the next getLeadsModule call goes back
     * to the DAO.
     */
    public void setLeadsModule(LeadsModule leadsModule) {
        this.leadsModule = leadsModule;
        idModule = leadsModule == null ? null : leadsModule.getId();
        leadsModule__resolvedKey = idModule;
    }

    /**
     * Synchronized so that concurrent callers share one load. The list is queried by this entity's
     * id once and then reused until reset, so rows added afterwards are not seen.
     */
    public synchronized List<LeadsQRCodeFields> getLeadsQRCodeFieldsList() {
        if (leadsQRCodeFieldsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQRCodeFieldsDao targetDao = daoSession.getLeadsQRCodeFieldsDao();
            leadsQRCodeFieldsList = targetDao._queryLeadsQRCode_LeadsQRCodeFieldsList(id);
        }
        return leadsQRCodeFieldsList;
    }


    /**
     * Clears the cache so the next getLeadsQRCodeFieldsList call queries again.
     */
    public synchronized void resetLeadsQRCodeFieldsList() {
        leadsQRCodeFieldsList = null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LeadsQRCode) this);
    }


    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsQRCode) this);
    }


    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsQRCode) this);
    }

    /**
     * Merges non-null scalar fields from the argument, then the module and the field list. Both
     * are read through the argument's getters: a detached argument whose module was never resolved
     * throws DaoException, and for a LeadsQRCode argument the list comes from the table-wide
     * override.
     */
    public void updateNotNull(LeadsQRCode leadsQRCodeBase) {
        if (this == leadsQRCodeBase) {
            return;
        }
        if (leadsQRCodeBase.id != null) {
            this.id = leadsQRCodeBase.id;
        }
        if (leadsQRCodeBase.idModule != null) {
            this.idModule = leadsQRCodeBase.idModule;
        }
        if (leadsQRCodeBase.type != null) {
            this.type = leadsQRCodeBase.type;
        }
        if (leadsQRCodeBase.separator != null) {
            this.separator = leadsQRCodeBase.separator;
        }
        if (leadsQRCodeBase.prefix != null) {
            this.prefix = leadsQRCodeBase.prefix;
        }
        if (leadsQRCodeBase.encode != null) {
            this.encode = leadsQRCodeBase.encode;
        }
        if (leadsQRCodeBase.hasLandingPage != null) {
            this.hasLandingPage = leadsQRCodeBase.hasLandingPage;
        }
        if (leadsQRCodeBase.fieldsCount != null) {
            this.fieldsCount = leadsQRCodeBase.fieldsCount;
        }
        // setLeadsModule also overwrites idModule and the resolved key with the module's id,
        // replacing any idModule merged above.
        if (leadsQRCodeBase.getLeadsModule() != null) {
            this.setLeadsModule(leadsQRCodeBase.getLeadsModule());
        }
        if (leadsQRCodeBase.getLeadsQRCodeFieldsList() != null) {
            this.leadsQRCodeFieldsList = leadsQRCodeBase.getLeadsQRCodeFieldsList();
        }
    }
}
