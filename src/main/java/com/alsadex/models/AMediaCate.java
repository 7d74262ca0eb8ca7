/*
 * Links a media key to a category key and lazily resolves the media row through the attached DAO
 * session. getMedia caches the loaded Media together with the key it was loaded for, and setMedia
 * keeps that cache and mediaId in step.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AMediaCate {

    protected Long id;
    protected String mediaId;
    protected String cateId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected Media media;
    /**
     * Key the cached media was loaded for; a mismatch with mediaId forces a reload.
     */
    @JsonIgnore
    protected String media__resolvedKey;

    public AMediaCate() {
    }

    public AMediaCate(Long id) {
        this.id = id;
    }

    public AMediaCate(Long id, String mediaId, String cateId) {
        this.id = id;
        this.mediaId = mediaId;
        this.cateId = cateId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /** To-one relationship, resolved on first access. */
    public Media getMedia() {
        String __key = this.mediaId;
        // Reloads whenever mediaId has changed since the last load; with mediaId null the resolved
        // key stays null, so every call goes back to the DAO.
        if (media__resolvedKey == null || !media__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaDao targetDao = daoSession.getMediaDao();
            Media mediaNew = targetDao.load(__key);
            // Only the assignment is locked; the load runs outside it, so concurrent callers may
            // each query and the last write wins.
            synchronized (this) {
                media = mediaNew;
                media__resolvedKey = __key;
            }
        }
        return media;
    }

    public void setMedia(Media media) {
        synchronized (this) {
            this.media = media;
            // Setting the resolved key to the new id means the next getMedia returns this object
            // without a query.
            mediaId = media == null ? null : media.getId();
            media__resolvedKey = mediaId;
        }
    }

}
