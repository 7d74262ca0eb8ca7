/*
 * Stored greenDAO record holding favorite and checked flags, a note5 value, a timestamp for each,
 * and an entId string. Five note lists (written, annotation, audio, photo, video) are loaded
 * lazily by querying each note DAO for rows whose VisitId equals this id. Each list is then cached
 * until the matching reset method clears it. The getNonDeleted methods build filtered copies from
 * those cached lists. update writes the fields back through the DAO bound in __setDaoSession.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsAnnotationNoteDao;
import com.alsadex.dao.MvLnsAudioNoteDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.MvLnsPhotoNoteDao;
import com.alsadex.dao.MvLnsVideoNoteDao;
import com.alsadex.dao.MvLnsWrittenNoteDao;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

public class MvLns {

    /**
     * Every note class stores this key as visitId, and the lazy note queries match on it. It must
     * therefore be assigned before any note getter runs.
     */
    protected Long id;

    protected String entId;

    protected Boolean favorite;

    protected Boolean checked;

    protected Integer note5;

    /**
     * Each timestamp pairs with the field of the same suffix, but the setters are independent. For
     * example, setFavorite does not touch timestampFavorite.
     */
    protected Long timestampFavorite;

    protected Long timestampChecked;

    protected Long timestampNote5;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MvLnsDao myDao;

    /**
     * Each note list is null until its getter first queries the database. It is then reused until
     * the matching reset method sets it back to null.
     */
    @JsonIgnore
    protected List<MvLnsWrittenNote> writtenNotes;

    @JsonIgnore
    protected List<MvLnsAnnotationNote> annotations;

    @JsonIgnore
    protected List<MvLnsAudioNote> audioNotes;

    @JsonIgnore
    protected List<MvLnsPhotoNote> photos;

    @JsonIgnore
    protected List<MvLnsVideoNote> videos;

    public MvLns() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Binds the session used for relation queries and the DAO used by update. Passing null
        // unbinds both, after which those calls throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMvLnsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Integer getNote5() {
        return note5;
    }

    public void setNote5(Integer note5) {
        this.note5 = note5;
    }

    public Long getTimestampFavorite() {
        return timestampFavorite;
    }

    public void setTimestampFavorite(Long timestampFavorite) {
        this.timestampFavorite = timestampFavorite;
    }

    public Long getTimestampChecked() {
        return timestampChecked;
    }

    public void setTimestampChecked(Long timestampChecked) {
        this.timestampChecked = timestampChecked;
    }

    public Long getTimestampNote5() {
        return timestampNote5;
    }

    public void setTimestampNote5(Long timestampNote5) {
        this.timestampNote5 = timestampNote5;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<MvLnsWrittenNote> getWrittenNotes() {
        // Shares the instance monitor with resetWrittenNotes, so a reset cannot interleave with a
        // load. Callers get the same cached list instance until a reset.
        if (writtenNotes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loads written notes whose VisitId equals this id, including notes flagged deleted.
            // getNonDeletedWrittenNotes does the filtering.
            writtenNotes = daoSession.getMvLnsWrittenNoteDao().queryBuilder().where(MvLnsWrittenNoteDao.Properties.VisitId.eq(id)).list();
        }
        return writtenNotes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWrittenNotes() {
        // Call after inserting or deleting written notes so the next getWrittenNotes sees them.
        // Without it, the cached list stays as first loaded.
        writtenNotes = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<MvLnsAnnotationNote> getAnnotations() {
        if (annotations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            annotations = daoSession.getMvLnsAnnotationNoteDao().queryBuilder().where(MvLnsAnnotationNoteDao.Properties.VisitId.eq(id)).list();
        }
        return annotations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAnnotations() {
        annotations = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<MvLnsAudioNote> getAudioNotes() {
        if (audioNotes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            audioNotes = daoSession.getMvLnsAudioNoteDao().queryBuilder().where(MvLnsAudioNoteDao.Properties.VisitId.eq(id)).list();
        }
        return audioNotes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAudioNotes() {
        audioNotes = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<MvLnsPhotoNote> getPhotos() {
        if (photos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            photos = daoSession.getMvLnsPhotoNoteDao().queryBuilder().where(MvLnsPhotoNoteDao.Properties.VisitId.eq(id)).list();
        }
        return photos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPhotos() {
        photos = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<MvLnsVideoNote> getVideos() {
        if (videos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            videos = daoSession.getMvLnsVideoNoteDao().queryBuilder().where(MvLnsVideoNoteDao.Properties.VisitId.eq(id)).list();
        }
        return videos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVideos() {
        videos = null;
    }

    /**
     * Convenient call for {@link MvLnsDao#update(Object)}.
     * Entity must be attached to an entity context.
     */
    public void update() {
        // Requires a prior __setDaoSession with a non-null session; otherwise it throws instead of
        // writing.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Builds a new list on each call from the cached written notes, so edits to the returned list
     * leave the cache untouched. A first call still queries the database and throws when detached.
     */
    public List<MvLnsWrittenNote> getNonDeletedWrittenNotes() {
        List<MvLnsWrittenNote> notes = new ArrayList<MvLnsWrittenNote>();
        for (MvLnsWrittenNote note : getWrittenNotes()) {
            // Keeps notes whose isDeleted is false or null; only an explicit TRUE drops a note.
            // For example, flags TRUE, null and false keep the last two.
            if (!Boolean.TRUE.equals(note.getIsDeleted())) {
                notes.add(note);
            }
        }
        return notes;
    }

    public List<MvLnsAnnotationNote> getNonDeletedAnnotationNotes() {
        List<MvLnsAnnotationNote> notes = new ArrayList<MvLnsAnnotationNote>();
        for (MvLnsAnnotationNote note : getAnnotations()) {
            if (!Boolean.TRUE.equals(note.getIsDeleted())) {
                notes.add(note);
            }
        }
        return notes;
    }

    public List<MvLnsAudioNote> getNonDeletedAudioNotes() {
        List<MvLnsAudioNote> notes = new ArrayList<MvLnsAudioNote>();
        for (MvLnsAudioNote note : getAudioNotes()) {
            if (!Boolean.TRUE.equals(note.getIsDeleted())) {
                notes.add(note);
            }
        }
        return notes;
    }

    /**
     * Draws from getPhotos, so newly stored photos appear here only after resetPhotos.
     */
    public List<MvLnsPhotoNote> getNonDeletedPhotoNotes() {
        List<MvLnsPhotoNote> notes = new ArrayList<MvLnsPhotoNote>();
        for (MvLnsPhotoNote note : getPhotos()) {
            if (!Boolean.TRUE.equals(note.getIsDeleted())) {
                notes.add(note);
            }
        }
        return notes;
    }

    public List<MvLnsVideoNote> getNonDeletedVideoNotes() {
        List<MvLnsVideoNote> notes = new ArrayList<MvLnsVideoNote>();
        for (MvLnsVideoNote note : getVideos()) {
            if (!Boolean.TRUE.equals(note.getIsDeleted())) {
                notes.add(note);
            }
        }
        return notes;
    }
}
