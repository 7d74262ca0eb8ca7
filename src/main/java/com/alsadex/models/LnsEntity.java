/*
 * Holds one entity row of the Lns module: display text, dates, counters and owner keys, loaded
 * from JSON through Jackson or from the database through greenDAO. Once a DaoSession is attached
 * through __setDaoSession, the relation getters lazily load the owning LnsModule by idModule and
 * the LnsField rows by id, and cache each result on the instance. The same session reaches the
 * user's visit. getSingleVisit looks it up by entity id, createVisitIfNeeded inserts one on
 * demand, and addPhoto and addVideo attach timestamped notes to that visit. Every database-backed
 * method throws DaoException while no session is attached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.entities.Describable;
import com.alsadex.modules.lns.LnsNoteHelper;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so payloads may carry more
 * properties than the fields below. Jackson builds the object through the no-argument constructor
 * and the setters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsEntity implements Describable {

    /**
     * Primary key. The field-list query and the visit lookup both filter on this value, so it must
     * be set before calling them.
     */
    protected String id;
    protected String name;
    protected String name2;
    protected String badge;
    protected String description;
    protected String description2;
    protected String icon;
    protected java.util.Date startDate;
    protected java.util.Date endDate;
    protected Boolean highlighted;
    protected String headerImage;
    protected Integer likeCount;
    protected Integer CheckInCount;
    protected Integer lightStatus;
    /**
     * Foreign key to LnsModule. getLnsModule compares it with lnsModule__resolvedKey on each call,
     * so changing it through setIdModule makes the next call load again.
     */
    protected String idModule;
    protected String structure_id;
    protected Boolean ismyprofile;
    protected String unik;
    protected String login;
    protected String footer;
    protected String footer2;
    protected String footer3;
    protected String status;
    protected String availability;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsEntityDao myDao;

    /**
     * Cached module returned by getLnsModule. It is excluded from JSON together with the other
     * relation state.
     */
    @JsonIgnore
    protected LnsModule lnsModule;
    /**
     * The idModule value the cached module was loaded for. Null means nothing counts as cached.
     */
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    /**
     * Null until the first read through getLnsFieldList, and again after resetLnsFieldList. A
     * non-null list is returned as is, even if the field rows in the database have changed since.
     */
    @JsonIgnore
    protected List<LnsField> lnsFieldList;

    /**
     * Used by Jackson. All fields start null and no session is attached.
     */
    public LnsEntity() {
    }

    public LnsEntity(String id) {
        this.id = id;
    }

    /**
     * Sets every column in declaration order. It leaves the session and relation caches empty, so
     * the instance stays detached until __setDaoSession runs.
     */
    public LnsEntity(String id, String name, String name2, String badge, String description, String description2, String icon, java.util.Date startDate, java.util.Date endDate, Boolean highlighted, String headerImage, Integer likeCount, Integer CheckInCount, Integer lightStatus, String idModule, String structure_id, Boolean ismyprofile, String unik, String login, String footer, String footer2, String footer3, String status, String availability) {
        this.id = id;
        this.name = name;
        this.name2 = name2;
        this.badge = badge;
        this.description = description;
        this.description2 = description2;
        this.icon = icon;
        this.startDate = startDate;
        this.endDate = endDate;
        this.highlighted = highlighted;
        this.headerImage = headerImage;
        this.likeCount = likeCount;
        this.CheckInCount = CheckInCount;
        this.lightStatus = lightStatus;
        this.idModule = idModule;
        this.structure_id = structure_id;
        this.ismyprofile = ismyprofile;
        this.unik = unik;
        this.login = login;
        this.footer = footer;
        this.footer2 = footer2;
        this.footer3 = footer3;
        this.status = status;
        this.availability = availability;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao. After that, refresh and every database-backed
        // method throw DaoException.
        myDao = daoSession != null ? daoSession.getLnsEntityDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public Boolean getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(Boolean highlighted) {
        this.highlighted = highlighted;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getCheckInCount() {
        return CheckInCount;
    }

    public void setCheckInCount(Integer CheckInCount) {
        this.CheckInCount = CheckInCount;
    }

    public Integer getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(Integer lightStatus) {
        this.lightStatus = lightStatus;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getStructure_id() {
        return structure_id;
    }

    public void setStructure_id(String structure_id) {
        this.structure_id = structure_id;
    }

    public Boolean getIsmyprofile() {
        return ismyprofile;
    }

    public void setIsmyprofile(Boolean ismyprofile) {
        this.ismyprofile = ismyprofile;
    }

    public String getUnik() {
        return unik;
    }

    public void setUnik(String unik) {
        this.unik = unik;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getFooter2() {
        return footer2;
    }

    public void setFooter2(String footer2) {
        this.footer2 = footer2;
    }

    public String getFooter3() {
        return footer3;
    }

    public void setFooter3(String footer3) {
        this.footer3 = footer3;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // Reads the key once, so the load and the cached key below refer to the same value even if
        // idModule changes meanwhile.
        String __key = this.idModule;
        // A cache hit needs a cached key equal to the current idModule. With idModule null the
        // cached key stays null, so every call queries again and needs a session.
        if (lnsModule__resolvedKey == null || !lnsModule__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsModuleDao targetDao = daoSession.getLnsModuleDao();
            // The query runs outside the lock. Only the assignment of target and key is
            // synchronized, so the two always change as a pair.
            LnsModule lnsModuleNew = targetDao.load(__key);
            synchronized (this) {
                lnsModule = lnsModuleNew;
                lnsModule__resolvedKey = __key;
            }
        }
        return lnsModule;
    }

    /**
     * Writes the object, its id as the new idModule, and the matching resolved key in one
     * synchronized step. When the module has a non-null id, the next getLnsModule returns this
     * object without a query. Passing null clears idModule.
     */
    public void setLnsModule(LnsModule lnsModule) {
        synchronized (this) {
            this.lnsModule = lnsModule;
            idModule = lnsModule == null ? null : lnsModule.getId();
            lnsModule__resolvedKey = idModule;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LnsField> getLnsFieldList() {
        // Double-checked: the query runs outside the lock, and its result is kept only if no other
        // thread stored a list first. Concurrent first calls may both query, but all of them
        // return the one stored list.
        if (lnsFieldList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsFieldDao targetDao = daoSession.getLnsFieldDao();
            // Queried by the entity's id at the time of the first call. A later change of id is
            // not picked up until resetLnsFieldList.
            List<LnsField> lnsFieldListNew = targetDao._queryLnsEntity_LnsFieldList(id);
            synchronized (this) {
                if(lnsFieldList == null) {
                    lnsFieldList = lnsFieldListNew;
                }
            }
        }
        return lnsFieldList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsFieldList() {
        lnsFieldList = null;
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Needs myDao, which only __setDaoSession with a non-null session sets. refresh then
        // reloads this object's columns from the database by its key.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Hook run by the DAO before the entity is bound for saving. */
    public void onBeforeSave() {
    }


    /** The title shown for the entity: its name. */
    public String getTitle() {
        return name;
    }

    /**
     * Always two elements, description first and then description2. Either may be null.
     */
    public String[] getDescriptions() {
        return new String[] { description, description2 };
    }

    /** The visit (bookmark, check, notes) the user keeps on this entity, or null when there is none yet. */
    public MvLns getSingleVisit() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // unique() returns null when no visit has this entity id and throws DaoException when more
        // than one does.
        return daoSession.getMvLnsDao().queryBuilder().where(MvLnsDao.Properties.EntId.eq(id)).unique();
    }

    /** Returns the entity's visit, storing a new one first when there is none. */
    public MvLns createVisitIfNeeded() {
        // getSingleVisit throws first when the entity is detached, so daoSession is set by the
        // time of the insert below.
        MvLns visit = getSingleVisit();
        if (visit == null) {
            visit = new MvLns();
            visit.setEntId(id);
            // Inserted right away, so later calls find this row instead of creating a second
            // visit.
            daoSession.getMvLnsDao().insert(visit);
        }
        return visit;
    }

    /** Stores a photo note pointing at uri on the entity's visit. */
    public void addPhoto(String uri) {
        // The visit is stored before the note is built, so the note always points at a persisted
        // visit.
        MvLns visit = createVisitIfNeeded();
        MvLnsPhotoNote note = new MvLnsPhotoNote();
        note.setId(LnsNoteHelper.newId());
        note.setVisit(visit);
        note.setUri(uri);
        // Milliseconds since the epoch at the time of the call.
        note.setTimestamp(System.currentTimeMillis());
        daoSession.getMvLnsPhotoNoteDao().insert(note);
        // Runs after the insert, so a reload of the visit's photos caused by this reset can see
        // the new note.
        visit.resetPhotos();
    }

    /** Stores a video note pointing at uri on the entity's visit. */
    public void addVideo(String uri) {
        // Same sequence as addPhoto, but with a video note, the video note DAO, and resetVideos on
        // the visit.
        MvLns visit = createVisitIfNeeded();
        MvLnsVideoNote note = new MvLnsVideoNote();
        note.setId(LnsNoteHelper.newId());
        note.setVisit(visit);
        note.setUri(uri);
        note.setTimestamp(System.currentTimeMillis());
        daoSession.getMvLnsVideoNoteDao().insert(note);
        visit.resetVideos();
    }

}
