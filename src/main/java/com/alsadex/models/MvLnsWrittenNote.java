/*
 * Holds one written note linked to a visit by its numeric key, as a persisted entity that can
 * write its own changes back. __setDaoSession attaches the session and caches this entity's DAO
 * from it. update() relies on that cached DAO, so an instance built with new and never attached
 * cannot save itself and throws instead.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsWrittenNoteDao;

import de.greenrobot.dao.DaoException;

public class MvLnsWrittenNote {

    protected String id;

    protected Long visitId;

    protected String writtenNote;

    protected Long timestamp;

    /**
     * Boxed Boolean, so an unset flag is null rather than false; unbox only after a null check.
     */
    protected Boolean isDeleted;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MvLnsWrittenNoteDao myDao;

    public MvLnsWrittenNote() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, which detaches the entity so that update() throws.
        myDao = daoSession != null ? daoSession.getMvLnsWrittenNoteDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getVisitId() {
        return visitId;
    }

    public void setVisitId(Long visitId) {
        this.visitId = visitId;
    }

    public String getWrittenNote() {
        return writtenNote;
    }

    public void setWrittenNote(String writtenNote) {
        this.writtenNote = writtenNote;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /** Sets the to-one relationship through its key. */
    public void setVisit(MvLns visit) {
        // Only the key is copied and no MvLns reference is kept; passing null clears visitId.
        visitId = visit == null ? null : visit.getId();
    }

    /**
     * Convenient call for {@link MvLnsWrittenNoteDao#update(Object)}.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every field of this instance over the stored row that has the same key.
        myDao.update(this);
    }
}
