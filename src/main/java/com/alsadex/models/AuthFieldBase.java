/*
 * Base entity for AuthField rows, where fdid, label and tp are bound from JSON under their
 * annotated names and idField links to an AuthStructure. After a DaoSession is attached through
 * __setDaoSession, getAuthStructure loads the linked structure on demand and caches it. delete,
 * update and refresh then go through the AuthField DAO; while the entity is detached, each of
 * these throws DaoException. updateNotNull merges another AuthField into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthFieldDao;
import com.alsadex.dao.AuthStructureDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthFieldBase
{
    protected Long id;
    /**
     * Foreign key of the linked AuthStructure; setAuthStructure rewrites it from the structure's
     * get_id().
     */
    protected String idField;
    @JsonProperty("fdid")
    protected String fdid;
    @JsonProperty("label")
    protected String label;
    @JsonProperty("tp")
    protected String tp;
    @JsonIgnore
    protected AuthStructure authStructure;
    /**
     * The idField value that the cached authStructure was loaded or set for; null means nothing is
     * resolved yet.
     */
    @JsonIgnore
    protected String authStructure__resolvedKey;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient AuthFieldDao myDao;
    @JsonIgnore
    protected transient DaoSession daoSession;

    public AuthFieldBase()
    {
    }

    public AuthFieldBase(Long id)
    {
        this.id = id;
    }

    public AuthFieldBase(Long id, String idField, String fdid, String label, String tp)
    {
        this.id = id;
        this.idField = idField;
        this.fdid = fdid;
        this.label = label;
        this.tp = tp;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession)
    {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw until a session is
        // attached again.
        myDao = daoSession != null ? daoSession.getAuthFieldDao() : null;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getIdField()
    {
        return idField;
    }

    public void setIdField(String idField)
    {
        this.idField = idField;
    }

    public String getFdid()
    {
        return fdid;
    }

    public void setFdid(String fdid)
    {
        this.fdid = fdid;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getTp()
    {
        return tp;
    }

    public void setTp(String tp)
    {
        this.tp = tp;
    }

    /** To-one relationship, resolved on first access. */
    public AuthStructure getAuthStructure()
    {
        if (authStructure__resolvedKey == null || authStructure__resolvedKey != idField)
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthStructureDao targetDao = daoSession.getAuthStructureDao();
            authStructure = targetDao.load(idField);
            authStructure__resolvedKey = idField;
        }
        return authStructure;
    }

    public void setAuthStructure(AuthStructure authStructure)
    {
        this.authStructure = authStructure;
        // Rewrites the foreign key and marks the cache resolved, so the next get returns this
        // object without a DAO call.
        idField = authStructure == null ? null : authStructure.get_id();
        authStructure__resolvedKey = idField;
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
        // These casts require this entity to be an AuthField instance.
        myDao.delete((AuthField) this);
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
        myDao.update((AuthField) this);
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
        myDao.refresh((AuthField) this);
    }

    /**
     * Copies each non-null field of o and leaves the others. For example, this with label "A" and
     * tp null, merged with o having label null and tp "x", ends with label "A" and tp "x". Merging
     * an entity into itself does nothing.
     */
    public void updateNotNull(AuthField o)
    {
        if (this == o)
            return;

        if (o.id != null)
        {
            this.id = o.id;
        }

        if (o.idField != null)
        {
            this.idField = o.idField;
        }

        if (o.fdid != null)
        {
            this.fdid = o.fdid;
        }

        if (o.label != null)
        {
            this.label = o.label;
        }

        if (o.tp != null)
        {
            this.tp = o.tp;
        }

        // o.getAuthStructure() may load through o's session, and it throws DaoException if o is
        // detached with nothing cached. A returned structure replaces the idField copied above
        // with that structure's id.
        if (o.getAuthStructure() != null)
        {
            setAuthStructure(o.getAuthStructure());
        }
    }

    public void onBeforeSave()
    {
    }
}
