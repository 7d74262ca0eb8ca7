/*
 * Base entity for AuthGeneral rows. Its annotated flags and signupUrl are bound from JSON, and six
 * foreign-key fields link it to InfoEvent, AuthDesignProfile, AuthNotLogged, AuthMyVisit,
 * AuthLogin and AuthentRegistration. Each to-one getter loads its target through the attached
 * DaoSession and caches it with the key used, reloading when that key no longer equals the foreign
 * key. Each setter writes the object, the foreign key and the cache key together. The
 * AuthProfileMenu list is queried by id and cached until reset. Without a session, lazy loads and
 * delete, update and refresh throw DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthDesignProfileDao;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.AuthLoginDao;
import com.alsadex.dao.AuthMyVisitDao;
import com.alsadex.dao.AuthNotLoggedDao;
import com.alsadex.dao.AuthProfileMenuDao;
import com.alsadex.dao.AuthentRegistrationDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthGeneralBase
{
    @JsonIgnoreProperties(ignoreUnknown = true)
    protected Boolean activated;
    /**
     * Foreign key read by getInfoEvent; the five Long fields that follow are the keys of the other
     * to-one relations.
     */
    protected Long idEvent;
    protected Long authNotLoggedId;
    protected Long myVisitid;
    protected Long loginId;
    protected Long registrationId;
    protected Long designId;
    /**
     * Also the key passed to the AuthProfileMenu query in getAuthProfileMenuList.
     */
    protected Long id;
    /**
     * These flags use Boolean wrappers, so null stays distinct from false; updateNotNull relies on
     * that to tell an unset value from a set one.
     */
    @JsonProperty("connected")
    protected Boolean connected;
    @JsonProperty("guest")
    protected Boolean guest;
    @JsonProperty("signup")
    protected Boolean signup;
    @JsonProperty("signupUrl")
    protected String signupUrl;
    /**
     * Bound from the JSON name myVisitAuthent, not the field name.
     */
    @JsonProperty("myVisitAuthent")
    protected Boolean myVisitAuth;
    @JsonIgnore
    protected InfoEvent infoEvent;
    /**
     * The idEvent value that infoEvent was loaded or set for; every relation below pairs a cached
     * object with a resolved key in the same way.
     */
    @JsonIgnore
    protected Long infoEvent__resolvedKey;

    @JsonIgnore
    protected AuthDesignProfile authDesignProfile;
    @JsonIgnore
    protected Long authDesignProfile__resolvedKey;

    @JsonIgnore
    protected AuthNotLogged authNotLogged;
    @JsonIgnore
    protected Long authNotLogged__resolvedKey;

    @JsonIgnore
    protected AuthMyVisit authMyVisit;
    @JsonIgnore
    protected Long authMyVisit__resolvedKey;

    @JsonIgnore
    protected AuthLogin authLogin;
    @JsonIgnore
    protected Long authLogin__resolvedKey;

    @JsonIgnore
    protected AuthentRegistration authentRegistration;
    @JsonIgnore
    protected Long authentRegistration__resolvedKey;

    /**
     * Cached to-many result; null means the next access runs the query.
     */
    @JsonIgnore
    protected List<AuthProfileMenu> authProfileMenuList;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient AuthGeneralDao myDao;
    /**
     * Like myDao, this field is transient, so Java serialization skips it.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    public AuthGeneralBase()
    {
    }

    public AuthGeneralBase(Long id)
    {
        this.id = id;
    }

    public AuthGeneralBase(Boolean activated, Long idEvent, Long authNotLoggedId, Long myVisitid, Long loginId, Long registrationId, Long designId, Long id, Boolean connected, Boolean guest, Boolean signup, String signupUrl, Boolean myVisitAuth)
    {
        // Attaches no session, so relations cannot load until __setDaoSession is called.
        this.activated = activated;
        this.idEvent = idEvent;
        this.authNotLoggedId = authNotLoggedId;
        this.myVisitid = myVisitid;
        this.loginId = loginId;
        this.registrationId = registrationId;
        this.designId = designId;
        this.id = id;
        this.connected = connected;
        this.guest = guest;
        this.signup = signup;
        this.signupUrl = signupUrl;
        this.myVisitAuth = myVisitAuth;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession)
    {
        this.daoSession = daoSession;
        // myDao follows the session, so passing null makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getAuthGeneralDao() : null;
    }

    public Boolean getActivated()
    {
        return activated;
    }

    public void setActivated(Boolean activated)
    {
        this.activated = activated;
    }

    public Long getIdEvent()
    {
        return idEvent;
    }

    public void setIdEvent(Long idEvent)
    {
        this.idEvent = idEvent;
    }

    public Long getAuthNotLoggedId()
    {
        return authNotLoggedId;
    }

    public void setAuthNotLoggedId(Long authNotLoggedId)
    {
        this.authNotLoggedId = authNotLoggedId;
    }

    public Long getMyVisitid()
    {
        return myVisitid;
    }

    public void setMyVisitid(Long myVisitid)
    {
        this.myVisitid = myVisitid;
    }

    public Long getLoginId()
    {
        return loginId;
    }

    public void setLoginId(Long loginId)
    {
        this.loginId = loginId;
    }

    public Long getRegistrationId()
    {
        return registrationId;
    }

    public void setRegistrationId(Long registrationId)
    {
        this.registrationId = registrationId;
    }

    public Long getDesignId()
    {
        return designId;
    }

    public void setDesignId(Long designId)
    {
        this.designId = designId;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Boolean getConnected()
    {
        return connected;
    }

    public void setConnected(Boolean connected)
    {
        this.connected = connected;
    }

    public Boolean getGuest()
    {
        return guest;
    }

    public void setGuest(Boolean guest)
    {
        this.guest = guest;
    }

    public Boolean getSignup()
    {
        return signup;
    }

    public void setSignup(Boolean signup)
    {
        this.signup = signup;
    }

    public String getSignupUrl()
    {
        return signupUrl;
    }

    public void setSignupUrl(String signupUrl)
    {
        this.signupUrl = signupUrl;
    }

    public Boolean getMyVisitAuth()
    {
        return myVisitAuth;
    }

    public void setMyVisitAuth(Boolean myVisitAuth)
    {
        this.myVisitAuth = myVisitAuth;
    }

    /** To-one relationship, resolved on first access. */
    public InfoEvent getInfoEvent()
    {
        // Reloads when nothing is cached or idEvent no longer equals the cached key. For example,
        // with key 5 cached, calling setIdEvent(7) makes the next call load event 7. While idEvent
        // is null, the cache never counts as resolved and each call asks the DAO again.
        if (infoEvent__resolvedKey == null || !infoEvent__resolvedKey.equals(idEvent))
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            InfoEventDao targetDao = daoSession.getInfoEventDao();
            // The DAO result is cached with the key used, so repeated calls for the same idEvent
            // skip the database.
            infoEvent = targetDao.load(idEvent);
            infoEvent__resolvedKey = idEvent;
        }
        return infoEvent;
    }

    public void setInfoEvent(InfoEvent infoEvent)
    {
        this.infoEvent = infoEvent;
        // Keeps idEvent and the cache key in step with the object, so the next get returns it
        // without a DAO call; passing null clears both.
        idEvent = infoEvent == null ? null : infoEvent.getId();
        infoEvent__resolvedKey = idEvent;
    }

    /** To-one relationship, resolved on first access. */
    public AuthDesignProfile getAuthDesignProfile()
    {
        // Same check as getInfoEvent, keyed on designId.
        if (authDesignProfile__resolvedKey == null || !authDesignProfile__resolvedKey.equals(designId))
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthDesignProfileDao targetDao = daoSession.getAuthDesignProfileDao();
            authDesignProfile = targetDao.load(designId);
            authDesignProfile__resolvedKey = designId;
        }
        return authDesignProfile;
    }

    public void setAuthDesignProfile(AuthDesignProfile authDesignProfile)
    {
        this.authDesignProfile = authDesignProfile;
        // designId comes from the profile's id. A profile whose id is still null leaves the
        // relation unresolved, so the next get reloads it.
        designId = authDesignProfile == null ? null : authDesignProfile.getId();
        authDesignProfile__resolvedKey = designId;
    }

    /** To-one relationship, resolved on first access. */
    public AuthNotLogged getAuthNotLogged()
    {
        // Keyed on authNotLoggedId.
        if (authNotLogged__resolvedKey == null || !authNotLogged__resolvedKey.equals(authNotLoggedId))
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthNotLoggedDao targetDao = daoSession.getAuthNotLoggedDao();
            authNotLogged = targetDao.load(authNotLoggedId);
            authNotLogged__resolvedKey = authNotLoggedId;
        }
        return authNotLogged;
    }

    public void setAuthNotLogged(AuthNotLogged authNotLogged)
    {
        this.authNotLogged = authNotLogged;
        authNotLoggedId = authNotLogged == null ? null : authNotLogged.getId();
        authNotLogged__resolvedKey = authNotLoggedId;
    }

    /** To-one relationship, resolved on first access. */
    public AuthMyVisit getAuthMyVisit()
    {
        // Keyed on myVisitid, which setAuthMyVisit also rewrites.
        if (authMyVisit__resolvedKey == null || !authMyVisit__resolvedKey.equals(myVisitid))
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthMyVisitDao targetDao = daoSession.getAuthMyVisitDao();
            authMyVisit = targetDao.load(myVisitid);
            authMyVisit__resolvedKey = myVisitid;
        }
        return authMyVisit;
    }

    public void setAuthMyVisit(AuthMyVisit authMyVisit)
    {
        this.authMyVisit = authMyVisit;
        myVisitid = authMyVisit == null ? null : authMyVisit.getId();
        authMyVisit__resolvedKey = myVisitid;
    }

    /** To-one relationship, resolved on first access. */
    public AuthLogin getAuthLogin()
    {
        // Keyed on loginId.
        if (authLogin__resolvedKey == null || !authLogin__resolvedKey.equals(loginId))
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthLoginDao targetDao = daoSession.getAuthLoginDao();
            authLogin = targetDao.load(loginId);
            authLogin__resolvedKey = loginId;
        }
        return authLogin;
    }

    public void setAuthLogin(AuthLogin authLogin)
    {
        this.authLogin = authLogin;
        loginId = authLogin == null ? null : authLogin.getId();
        authLogin__resolvedKey = loginId;
    }

    /** To-one relationship, resolved on first access. */
    public AuthentRegistration getAuthentRegistration()
    {
        // Keyed on registrationId.
        if (authentRegistration__resolvedKey == null || !authentRegistration__resolvedKey.equals(registrationId))
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthentRegistrationDao targetDao = daoSession.getAuthentRegistrationDao();
            authentRegistration = targetDao.load(registrationId);
            authentRegistration__resolvedKey = registrationId;
        }
        return authentRegistration;
    }

    public void setAuthentRegistration(AuthentRegistration authentRegistration)
    {
        this.authentRegistration = authentRegistration;
        registrationId = authentRegistration == null ? null : authentRegistration.getId();
        authentRegistration__resolvedKey = registrationId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AuthProfileMenu> getAuthProfileMenuList()
    {
        // Queries only while the cache is null. The method is synchronized with
        // resetAuthProfileMenuList, so a reset cannot fall between this check and the assignment.
        if (authProfileMenuList == null)
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthProfileMenuDao targetDao = daoSession.getAuthProfileMenuDao();
            // Rows are selected by the current id, and the result stays cached even if id changes
            // later, until resetAuthProfileMenuList is called.
            authProfileMenuList = targetDao._queryAuthGeneral_AuthProfileMenuList(id);
        }
        return authProfileMenuList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAuthProfileMenuList()
    {
        // Only drops the cached list; nothing is written to the database.
        authProfileMenuList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The casts in delete, update and refresh require this entity to be an AuthGeneral
        // instance.
        myDao.delete((AuthGeneral) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AuthGeneral) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AuthGeneral) this);
    }

    /**
     * Copies each non-null column field of o, then each relation o can resolve, then o's menu
     * list; fields that are null in o keep their values. For example, this with guest true, merged
     * with o having guest null and signup false, ends with guest true and signup false. Merging
     * into itself returns at once.
     */
    public void updateNotNull(AuthGeneral o)
    {
        if (this == o)
            return;

        if (o.activated != null)
        {
            this.activated = o.activated;
        }

        if (o.idEvent != null)
        {
            this.idEvent = o.idEvent;
        }

        if (o.authNotLoggedId != null)
        {
            this.authNotLoggedId = o.authNotLoggedId;
        }

        if (o.myVisitid != null)
        {
            this.myVisitid = o.myVisitid;
        }

        if (o.loginId != null)
        {
            this.loginId = o.loginId;
        }

        if (o.registrationId != null)
        {
            this.registrationId = o.registrationId;
        }

        if (o.designId != null)
        {
            this.designId = o.designId;
        }

        if (o.id != null)
        {
            this.id = o.id;
        }

        if (o.connected != null)
        {
            this.connected = o.connected;
        }

        if (o.guest != null)
        {
            this.guest = o.guest;
        }

        if (o.signup != null)
        {
            this.signup = o.signup;
        }

        if (o.signupUrl != null)
        {
            this.signupUrl = o.signupUrl;
        }

        if (o.myVisitAuth != null)
        {
            this.myVisitAuth = o.myVisitAuth;
        }

        // Each o.getX() call may load through o's session, and it throws DaoException when o is
        // detached with nothing cached for that relation. A non-null result overwrites the foreign
        // key copied above with the related entity's id.
        if (o.getInfoEvent() != null)
        {
            setInfoEvent(o.getInfoEvent());
        }

        if (o.getAuthDesignProfile() != null)
        {
            setAuthDesignProfile(o.getAuthDesignProfile());
        }

        if (o.getAuthNotLogged() != null)
        {
            setAuthNotLogged(o.getAuthNotLogged());
        }

        if (o.getAuthMyVisit() != null)
        {
            setAuthMyVisit(o.getAuthMyVisit());
        }

        if (o.getAuthLogin() != null)
        {
            setAuthLogin(o.getAuthLogin());
        }

        if (o.getAuthentRegistration() != null)
        {
            setAuthentRegistration(o.getAuthentRegistration());
        }

        // This may run o's query. Afterwards this entity holds the same list instance as o, not a
        // copy.
        if (o.getAuthProfileMenuList() != null)
        {
            this.authProfileMenuList = o.getAuthProfileMenuList();
        }
    }

    public void onBeforeSave()
    {
    }
}
