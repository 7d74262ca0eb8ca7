/*
 * Abstract greenDAO entity for a structure, mapped from JSON by Jackson, holding scalar columns
 * plus lazily resolved links: one module and one badge structure by foreign key, and lists of
 * actions and sections queried by this structure's id. Relations need a DaoSession installed
 * through __setDaoSession; without it, any getter that must hit the database, and delete, update
 * and refresh, throw DaoException. To-one getters cache the loaded object with the key it was
 * loaded for, and the setters keep object, key and cache in step.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BadgeStructureDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsStructureDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsStructureBase
{

	/**
	 * Primary key, read from the JSON "_id" property; the to-many queries below filter on it.
	 */
	@JsonProperty("_id")
	protected String id;
	@JsonProperty("unik")
	protected String unik;
	@JsonProperty("name")
	protected String name;
	@JsonProperty("profileEditable")
	protected Boolean profileEditable;
	@JsonProperty("photoEditable")
	protected Boolean photoEditable;
	@JsonProperty("emailField")
	protected String emailField;

	/**
	 * Foreign key of the linked module; getLnsModule loads by it and setLnsModule rewrites it.
	 */
	protected String idModule;

	/**
	 * Foreign key of the linked badge structure, used the same way by getBadgeStructure and
	 * setBadgeStructure.
	 */
	protected Long idBadgeStructure;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations */
	@JsonIgnore
	protected transient LnsStructureDao myDao;

	@JsonIgnore
	protected List<LnsAction> lnsActionList;
	@JsonIgnore
	protected List<LnsSection> lnsSectionList;
	/**
	 * Key the cached lnsModule was loaded for; getLnsModule reloads when it differs from idModule.
	 */
	@JsonIgnore
	protected String lnsModule__resolvedKey;
	@JsonIgnore
	protected BadgeStructure badgeStructure;
	/**
	 * Key the cached badgeStructure was loaded for, compared with equals, so changing
	 * idBadgeStructure from 3 to 4 forces a reload on the next get.
	 */
	@JsonIgnore
	protected Long badgeStructure__resolvedKey;
	@JsonIgnore
	protected LnsModule lnsModule;

	public LnsStructureBase()
	{
	}

	public LnsStructureBase(String id)
	{
		this.id = id;
	}

	public LnsStructureBase(String id, String unik, String name, Boolean profileEditable, Boolean photoEditable, String emailField, String idModule, Long idBadgeStructure)
	{
		this.id = id;
		this.unik = unik;
		this.name = name;
		this.profileEditable = profileEditable;
		this.photoEditable = photoEditable;
		this.emailField = emailField;
		this.idModule = idModule;
		this.idBadgeStructure = idBadgeStructure;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession)
	{
		// daoSession serves relation loading and myDao serves delete, update and refresh; passing
		// null detaches both.
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getLnsStructureDao() : null;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getUnik()
	{
		return unik;
	}

	public void setUnik(String unik)
	{
		this.unik = unik;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Boolean getProfileEditable()
	{
		return profileEditable;
	}

	public void setProfileEditable(Boolean profileEditable)
	{
		this.profileEditable = profileEditable;
	}

	public Boolean getPhotoEditable()
	{
		return photoEditable;
	}

	public void setPhotoEditable(Boolean photoEditable)
	{
		this.photoEditable = photoEditable;
	}

	public String getEmailField()
	{
		return emailField;
	}

	public void setEmailField(String emailField)
	{
		this.emailField = emailField;
	}

	public String getIdModule()
	{
		return idModule;
	}

	public void setIdModule(String idModule)
	{
		this.idModule = idModule;
	}

	public Long getIdBadgeStructure()
	{
		return idBadgeStructure;
	}

	public void setIdBadgeStructure(Long idBadgeStructure)
	{
		this.idBadgeStructure = idBadgeStructure;
	}

	/** To-one relationship, resolved on first access. */
	public LnsModule getLnsModule()
	{
		// Loads only when nothing is cached or the key differs; a null idModule is handed to the
		// DAO load as is.
		if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != idModule)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			LnsModuleDao targetDao = daoSession.getLnsModuleDao();
			lnsModule = targetDao.load(idModule);
			// Storing the key with the object lets repeat calls return the cache without touching
			// the database.
			lnsModule__resolvedKey = idModule;
		}
		return lnsModule;
	}

	public void setLnsModule(LnsModule lnsModule)
	{
		this.lnsModule = lnsModule;
		// Object, key and resolved key are set together so the next get returns this object
		// without a query; null clears the foreign key too.
		idModule = lnsModule == null ? null : lnsModule.getId();
		lnsModule__resolvedKey = idModule;
	}

	/** To-one relationship, resolved on first access. */
	public BadgeStructure getBadgeStructure()
	{
		// Same caching rule as getLnsModule, using equals on the boxed Long key.
		if (badgeStructure__resolvedKey == null || !badgeStructure__resolvedKey.equals(idBadgeStructure))
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			BadgeStructureDao targetDao = daoSession.getBadgeStructureDao();
			badgeStructure = targetDao.load(idBadgeStructure);
			badgeStructure__resolvedKey = idBadgeStructure;
		}
		return badgeStructure;
	}

	public void setBadgeStructure(BadgeStructure badgeStructure)
	{
		this.badgeStructure = badgeStructure;
		idBadgeStructure = badgeStructure == null ? null : badgeStructure.getId();
		badgeStructure__resolvedKey = idBadgeStructure;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized List<LnsAction> getLnsActionList()
	{
		// Queried by this structure's id and cached; the same list is returned until
		// resetLnsActionList, so rows added elsewhere are not seen before a reset, and
		// synchronized stops two threads querying at once.
		if (lnsActionList == null)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			LnsActionDao targetDao = daoSession.getLnsActionDao();
			lnsActionList = targetDao._queryLnsStructure_LnsActionList(id);
		}
		return lnsActionList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetLnsActionList()
	{
		lnsActionList = null;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized List<LnsSection> getLnsSectionList()
	{
		if (lnsSectionList == null)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			LnsSectionDao targetDao = daoSession.getLnsSectionDao();
			lnsSectionList = targetDao._queryLnsStructure_LnsSectionList(id);
		}
		return lnsSectionList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetLnsSectionList()
	{
		lnsSectionList = null;
	}

	/**
	 * Convenient call for {@link LnsStructureDao#delete(Object)}.
	 * Entity must be attached to an entity context.
	 */
	public void delete()
	{
		// myDao is set only by __setDaoSession, so an entity built by Jackson or a constructor
		// must be attached first.
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete((LnsStructure) this);
	}

	/**
	 * Convenient call for {@link LnsStructureDao#update(Object)}.
	 * Entity must be attached to an entity context.
	 */
	public void update()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((LnsStructure) this);
	}

	/**
	 * Convenient call for {@link LnsStructureDao#refresh(Object)}.
	 * Entity must be attached to an entity context.
	 */
	public void refresh()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((LnsStructure) this);
	}

	public void onBeforeSave()
	{

	}

	/**
	 * Update current entity with non-null fields of the other entity
	 *
	 * @param other other entity to update with
	 */
	public void updateNotNull(LnsStructure other)
	{
		// Merging an entity into itself changes nothing, so it returns early.
		if (this == other)
		{
			return;
		}
		// Scalars are copied only where other has a value, so a partial update keeps this entity's
		// data; e.g. other with only name set changes just name.
		if (other.id != null)
		{
			this.id = other.id;
		}
		if (other.unik != null)
		{
			this.unik = other.unik;
		}
		if (other.name != null)
		{
			this.name = other.name;
		}
		if (other.profileEditable != null)
		{
			this.profileEditable = other.profileEditable;
		}
		if (other.photoEditable != null)
		{
			this.photoEditable = other.photoEditable;
		}
		if (other.emailField != null)
		{
			this.emailField = other.emailField;
		}
		if (other.idModule != null)
		{
			this.idModule = other.idModule;
		}
		if (other.idBadgeStructure != null)
		{
			this.idBadgeStructure = other.idBadgeStructure;
		}
		// Relations are read through other's getters, which may query, or throw DaoException when
		// other is detached and the relation is not cached; setLnsModule then replaces idModule
		// with the loaded module's id.
		if (other.getLnsModule() != null)
		{
			this.setLnsModule(other.getLnsModule());
		}
		if (other.getBadgeStructure() != null)
		{
			this.setBadgeStructure(other.getBadgeStructure());
		}
		// Lists are shared with other by reference, so later changes to one list show in both
		// entities.
		if (other.getLnsActionList() != null)
		{
			this.lnsActionList = other.getLnsActionList();
		}
		if (other.getLnsSectionList() != null)
		{
			this.lnsSectionList = other.getLnsSectionList();
		}
	}

}
