package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.dao.LnsStructureDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Base entity mapped both by Jackson from JSON and by greenDAO to the database; relation fields
 * are excluded from JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsModuleBase
{

	@JsonProperty("id")
	protected String id;

	@JsonProperty("display")
	protected String display;

	@JsonProperty("name")
	protected String name;

	/**
	 * The JSON key is "tp", not "type".
	 */
	@JsonProperty("tp")
	protected String type;

	/**
	 * Foreign key to LnsSettings; not read from JSON, so it must be set separately.
	 */
	protected Long idSettings;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/**
	 * Foreign key to LnsStructure; like idSettings, it is not mapped from JSON.
	 */
	protected String idStructure;

	@JsonProperty("isAvailable")
	protected Boolean isEnabled;

	@JsonProperty("subModule")
	protected Boolean isSubModule;

	/** Used for active entity operations */
	@JsonIgnore
	protected transient LnsModuleDao myDao;

	@JsonIgnore
	protected List<LnsSort> lnsSortList;

	@JsonIgnore
	protected List<LnsEntity> lnsEntityList;

	@JsonIgnore
	protected List<LnsCategory> lnsCategoryList;

	@JsonIgnore
	protected LnsSettings lnsSettings;

	@JsonIgnore
	protected Long lnsSettings__resolvedKey;

	@JsonIgnore
	protected String lnsStructure__resolvedKey;

	@JsonIgnore
	protected LnsStructure lnsStructure;

    public LnsModuleBase()
	{
	}

	public LnsModuleBase(String id)
	{
		this.id = id;
	}

	public LnsModuleBase(String id, String display, String name, String type, Long idSettings, String idStructure, Boolean isEnabled, Boolean isSubModule)
	{
		this.id = id;
		this.display = display;
		this.name = name;
		this.type = type;
		this.idSettings = idSettings;
		this.idStructure = idStructure;
		this.isEnabled = isEnabled;
		this.isSubModule = isSubModule;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getLnsModuleDao() : null;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getDisplay()
	{
		return display;
	}

	public void setDisplay(String display)
	{
		this.display = display;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public Long getIdSettings()
	{
		return idSettings;
	}

	public void setIdSettings(Long idSettings)
	{
		this.idSettings = idSettings;
	}

	public String getIdStructure()
	{
		return idStructure;
	}

	public void setIdStructure(String idStructure)
	{
		this.idStructure = idStructure;
	}

	public Boolean getIsEnabled()
	{
		return isEnabled;
	}

	public void setIsEnabled(Boolean isEnabled)
	{
		this.isEnabled = isEnabled;
	}

	public Boolean getIsSubModule()
	{
		return isSubModule;
	}

	public void setIsSubModule(Boolean isSubModule)
	{
		this.isSubModule = isSubModule;
	}

	/** To-one relationship, resolved on first access. */
	public LnsSettings getLnsSettings()
	{
		// Reloads whenever idSettings no longer matches the key that was last loaded, so changing
		// idSettings takes effect on the next call.
		if (lnsSettings__resolvedKey == null || !lnsSettings__resolvedKey.equals(idSettings))
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			LnsSettingsDao targetDao = daoSession.getLnsSettingsDao();
			// A null idSettings or an absent row leaves lnsSettings null.
			lnsSettings = targetDao.load(idSettings);
			lnsSettings__resolvedKey = idSettings;
		}
		return lnsSettings;
	}

	public void setLnsSettings(LnsSettings lnsSettings)
	{
		this.lnsSettings = lnsSettings;
		// Keeps the foreign key and the resolved key in step so the next getter does not reload.
		idSettings = lnsSettings == null ? null : lnsSettings.getId();
		lnsSettings__resolvedKey = idSettings;
	}

	/** To-one relationship, resolved on first access. */
	public LnsStructure getLnsStructure()
	{
		// Strings are compared by reference here, so an equal id held in a different String
		// instance still causes a reload.
		if (lnsStructure__resolvedKey == null || lnsStructure__resolvedKey != idStructure)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			LnsStructureDao targetDao = daoSession.getLnsStructureDao();
			lnsStructure = targetDao.load(idStructure);
			lnsStructure__resolvedKey = idStructure;
		}
		return lnsStructure;
	}

	public void setLnsStructure(LnsStructure lnsStructure)
	{
		this.lnsStructure = lnsStructure;
		idStructure = lnsStructure == null ? null : lnsStructure.getId();
		lnsStructure__resolvedKey = idStructure;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized List<LnsSort> getLnsSortList()
	{
		if (lnsSortList == null)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			LnsSortDao targetDao = daoSession.getLnsSortDao();
			// Queried by this module's id; a null id queries with null.
			lnsSortList = targetDao._queryLnsModule_LnsSortList(id);
		}
		return lnsSortList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetLnsSortList()
	{
		lnsSortList = null;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized List<LnsEntity> getLnsEntityList()
	{
		if (lnsEntityList == null)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			LnsEntityDao targetDao = daoSession.getLnsEntityDao();
			lnsEntityList = targetDao._queryLnsModule_LnsEntityList(id);
		}
		return lnsEntityList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetLnsEntityList()
	{
		lnsEntityList = null;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized List<LnsCategory> getLnsCategoryList()
	{
		if (lnsCategoryList == null)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			LnsCategoryDao targetDao = daoSession.getLnsCategoryDao();
			lnsCategoryList = targetDao._queryLnsModule_LnsCategoryList(id);
		}
		return lnsCategoryList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetLnsCategoryList()
	{
		lnsCategoryList = null;
	}

	/**
	 * Convenient call for {@link LnsModuleDao#delete(Object)}.
	 * Entity must be attached to an entity context.
	 */
	public void delete()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete((LnsModule) this);
	}

	/**
	 * Convenient call for {@link LnsModuleDao#update(Object)}.
	 * Entity must be attached to an entity context.
	 */
	public void update()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((LnsModule) this);
	}

	/**
	 * Convenient call for {@link LnsModuleDao#refresh(Object)}.
	 * Entity must be attached to an entity context.
	 */
	public void refresh()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((LnsModule) this);
	}

	public void onBeforeSave()
	{

	}

	/**
	 * Update current entity with non-null fields of the other entity
	 *
	 * @param other other entity to update with
	 */
	public void updateNotNull(LnsModule other)
	{
		if (this == other)
		{
			return;
		}
		// Null fields in other never clear values here; there is no way to unset a field through
		// this method.
		if (other.id != null)
		{
			this.id = other.id;
		}
		if (other.display != null)
		{
			this.display = other.display;
		}
		if (other.name != null)
		{
			this.name = other.name;
		}
		if (other.type != null)
		{
			this.type = other.type;
		}
		if (other.idSettings != null)
		{
			this.idSettings = other.idSettings;
		}
		if (other.idStructure != null)
		{
			this.idStructure = other.idStructure;
		}
		if (other.isEnabled != null)
		{
			this.isEnabled = other.isEnabled;
		}
		if (other.isSubModule != null)
		{
			this.isSubModule = other.isSubModule;
		}
		// Copying through setLnsSettings also overwrites idSettings with the settings' id.
		if (other.getLnsSettings() != null)
		{
			this.setLnsSettings(other.getLnsSettings());
		}
		if (other.getLnsStructure() != null)
		{
			this.setLnsStructure(other.getLnsStructure());
		}
		if (other.getLnsSortList() != null)
		{
			// The list object is shared, not copied, so changes through either entity affect both.
			this.lnsSortList = other.getLnsSortList();
		}
		if (other.getLnsEntityList() != null)
		{
			this.lnsEntityList = other.getLnsEntityList();
		}
		if (other.getLnsCategoryList() != null)
		{
			this.lnsCategoryList = other.getLnsCategoryList();
		}
	}

}
