/*
 * Video note tied to an MvLns by visitId, holding a uri, a thumb string, a timestamp, a
 * soft-delete flag and an azureBlob string. It is persisted through greenDAO, with update going
 * through the DAO bound by __setDaoSession. It reports the fixed type video through NoteRecord.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsVideoNoteDao;
import com.alsadex.entities.NoteRecord;

import de.greenrobot.dao.DaoException;

public class MvLnsVideoNote implements NoteRecord {

    protected String id;

    protected Long visitId;

    protected String uri;

    protected Long timestamp;

    /**
     * MvLns.getNonDeletedVideoNotes counts null as not deleted; only TRUE filters the note out.
     */
    protected Boolean isDeleted;

    protected String azureBlob;

    /**
     * The only field this class adds over the audio and photo notes; its other fields match
     * theirs.
     */
    protected String thumb;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MvLnsVideoNoteDao myDao;

    public MvLnsVideoNote() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMvLnsVideoNoteDao() : null;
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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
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

    public String getAzureBlob() {
        return azureBlob;
    }

    public void setAzureBlob(String azureBlob) {
        this.azureBlob = azureBlob;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /** Sets the to-one relationship through its key. */
    public void setVisit(MvLns visit) {
        // Copies the visit's id. Null input, or an unsaved visit with a null id, leaves visitId
        // null.
        visitId = visit == null ? null : visit.getId();
    }

    /**
     * Convenient call for {@link MvLnsVideoNoteDao#update(Object)}.
     * Entity must be attached to an entity context.
     */
    public void update() {
        // Requires attachment; without a bound DAO this throws rather than saving.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public String getNoteType() {
        // Constant, so every video note reports the same type.
        return "video";
    }
}
