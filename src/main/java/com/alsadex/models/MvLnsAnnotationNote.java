/*
 * Entity of a text annotation tied to a visit and a field: the annotated text with its start
 * offset and length, a user comment, a highlight flag, a timestamp and a deletion flag. It is
 * Serializable so it can travel in a Bundle, while the DAO session and DAO are transient and
 * marked with Jackson's JsonIgnore, so neither is serialized nor written to JSON. A session is
 * attached through __setDaoSession, and update() works only after that. A note built by a
 * constructor or deserialized from a Bundle stays detached until it is attached again.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsAnnotationNoteDao;

import de.greenrobot.dao.DaoException;

public class MvLnsAnnotationNote implements java.io.Serializable {

    protected String id;

    protected Long visitId;

    protected Long fieldId;

    protected String note;

    protected String text;

    protected Integer offsetStart;

    protected Integer length;

    /**
     * Like the other wrapper-typed fields, this may be null; unboxing a null value, as in an if on
     * getStabilo(), throws NullPointerException.
     */
    protected Boolean stabilo;

    protected Long timestamp;

    protected Boolean isDeleted;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MvLnsAnnotationNoteDao myDao;

    public MvLnsAnnotationNote() {
    }

    public MvLnsAnnotationNote(String id) {
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session also clears the DAO, so update() throws until a session is
        // attached again.
        myDao = daoSession != null ? daoSession.getMvLnsAnnotationNoteDao() : null;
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

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getOffsetStart() {
        return offsetStart;
    }

    public void setOffsetStart(Integer offsetStart) {
        this.offsetStart = offsetStart;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Boolean getStabilo() {
        return stabilo;
    }

    public void setStabilo(Boolean stabilo) {
        this.stabilo = stabilo;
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
        // A null visit clears the key; otherwise only the visit's id is kept, not a reference to
        // the visit object.
        visitId = visit == null ? null : visit.getId();
    }

    /**
     * Convenient call for {@link MvLnsAnnotationNoteDao#update(Object)}.
     * Entity must be attached to an entity context.
     */
    public void update() {
        // A detached entity, such as one built by a constructor or read back from a Bundle, has no
        // DAO and is refused here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
