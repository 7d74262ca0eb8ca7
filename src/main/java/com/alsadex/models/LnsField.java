/*
 * Holds one value of one field of an LnsEntity. idEntity links it to the entity and
 * idFieldDescription to the description that defines it, and there is one slot per value kind.
 * With a DaoSession attached, the getters for entity, description and FileObject rows load lazily
 * and cache per instance, following the same rules as LnsEntity. getAnnotations goes through the
 * entity to its visit and keeps the non-deleted annotation notes that refer to this field's id.
 * getSectionName walks from description to section.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.FileObjectDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDescriptionDao;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsField {

    /**
     * Long key. getFileObjectList and getAnnotations both match on it.
     */
    protected Long id;
    protected String idEntity;
    protected String idFieldDescription;
    /**
     * Value slots. Nothing in this class checks which one is filled, so several may be set at
     * once, and all default to null.
     */
    protected java.util.Date dateValue;
    protected String stringValue;
    protected String stringArrayValue;
    protected Integer intValue;
    protected Double doubleValue;
    protected Boolean booleanValue;
    protected String dupValue;
    protected String dupCatValue;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Cached entity for getLnsEntity. It is valid only while lnsEntity__resolvedKey equals
     * idEntity.
     */
    @JsonIgnore
    protected LnsEntity lnsEntity;
    @JsonIgnore
    protected String lnsEntity__resolvedKey;

    /**
     * Cached description for getLnsFieldDescription. It is valid only while its resolved key
     * equals idFieldDescription.
     */
    @JsonIgnore
    protected LnsFieldDescription lnsFieldDescription;
    @JsonIgnore
    protected String lnsFieldDescription__resolvedKey;

    /**
     * Null until the first getFileObjectList call, and again after resetFileObjectList.
     */
    @JsonIgnore
    protected List<FileObject> fileObjectList;

    public LnsField() {
    }

    public LnsField(Long id) {
        this.id = id;
    }

    public LnsField(Long id, String idEntity, String idFieldDescription, java.util.Date dateValue, String stringValue, String stringArrayValue, Integer intValue, Double doubleValue, Boolean booleanValue, String dupValue, String dupCatValue) {
        this.id = id;
        this.idEntity = idEntity;
        this.idFieldDescription = idFieldDescription;
        this.dateValue = dateValue;
        this.stringValue = stringValue;
        this.stringArrayValue = stringArrayValue;
        this.intValue = intValue;
        this.doubleValue = doubleValue;
        this.booleanValue = booleanValue;
        this.dupValue = dupValue;
        this.dupCatValue = dupCatValue;
    }

    /** Copies the column values of other; relations are resolved again on access. */
    public LnsField(LnsField other) {
        this.id = other.id;
        this.idEntity = other.idEntity;
        this.idFieldDescription = other.idFieldDescription;
        this.dateValue = other.dateValue;
        this.stringValue = other.stringValue;
        this.stringArrayValue = other.stringArrayValue;
        this.intValue = other.intValue;
        this.doubleValue = other.doubleValue;
        this.booleanValue = other.booleanValue;
        this.dupValue = other.dupValue;
        this.dupCatValue = other.dupCatValue;
        // The copy shares the source's session. A detached source gives a detached copy, whose
        // relation getters throw.
        __setDaoSession(other.daoSession);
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

    public String getIdEntity() {
        return idEntity;
    }

    public void setIdEntity(String idEntity) {
        this.idEntity = idEntity;
    }

    public String getIdFieldDescription() {
        return idFieldDescription;
    }

    public void setIdFieldDescription(String idFieldDescription) {
        this.idFieldDescription = idFieldDescription;
    }

    public java.util.Date getDateValue() {
        return dateValue;
    }

    public void setDateValue(java.util.Date dateValue) {
        this.dateValue = dateValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringArrayValue() {
        return stringArrayValue;
    }

    public void setStringArrayValue(String stringArrayValue) {
        this.stringArrayValue = stringArrayValue;
    }

    public Integer getIntValue() {
        return intValue;
    }

    public void setIntValue(Integer intValue) {
        this.intValue = intValue;
    }

    public Double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(Double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public String getDupValue() {
        return dupValue;
    }

    public void setDupValue(String dupValue) {
        this.dupValue = dupValue;
    }

    public String getDupCatValue() {
        return dupCatValue;
    }

    public void setDupCatValue(String dupCatValue) {
        this.dupCatValue = dupCatValue;
    }

    /** To-one relationship, resolved on first access. */
    public LnsEntity getLnsEntity() {
        String __key = this.idEntity;
        // Same caching rule as LnsEntity.getLnsModule: a null idEntity never counts as cached, so
        // each call queries again.
        if (lnsEntity__resolvedKey == null || !lnsEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsEntityDao targetDao = daoSession.getLnsEntityDao();
            LnsEntity lnsEntityNew = targetDao.load(__key);
            synchronized (this) {
                lnsEntity = lnsEntityNew;
                lnsEntity__resolvedKey = __key;
            }
        }
        return lnsEntity;
    }

    /**
     * Keeps the object, idEntity and the resolved key in step under the lock. Null clears
     * idEntity.
     */
    public void setLnsEntity(LnsEntity lnsEntity) {
        synchronized (this) {
            this.lnsEntity = lnsEntity;
            idEntity = lnsEntity == null ? null : lnsEntity.getId();
            lnsEntity__resolvedKey = idEntity;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LnsFieldDescription getLnsFieldDescription() {
        String __key = this.idFieldDescription;
        // Cached only while the stored key equals idFieldDescription, so calling
        // setIdFieldDescription alone forces a fresh load on the next call.
        if (lnsFieldDescription__resolvedKey == null || !lnsFieldDescription__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsFieldDescriptionDao targetDao = daoSession.getLnsFieldDescriptionDao();
            LnsFieldDescription lnsFieldDescriptionNew = targetDao.load(__key);
            synchronized (this) {
                lnsFieldDescription = lnsFieldDescriptionNew;
                lnsFieldDescription__resolvedKey = __key;
            }
        }
        return lnsFieldDescription;
    }

    public void setLnsFieldDescription(LnsFieldDescription lnsFieldDescription) {
        synchronized (this) {
            this.lnsFieldDescription = lnsFieldDescription;
            idFieldDescription = lnsFieldDescription == null ? null : lnsFieldDescription.getId();
            lnsFieldDescription__resolvedKey = idFieldDescription;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<FileObject> getFileObjectList() {
        if (fileObjectList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FileObjectDao targetDao = daoSession.getFileObjectDao();
            // Same double-checked caching as LnsEntity.getLnsFieldList: the query runs unlocked
            // and the first stored list wins.
            List<FileObject> fileObjectListNew = targetDao._queryLnsField_FileObjectList(id);
            synchronized (this) {
                if(fileObjectList == null) {
                    fileObjectList = fileObjectListNew;
                }
            }
        }
        return fileObjectList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFileObjectList() {
        fileObjectList = null;
    }


    /** The user's non-deleted annotations on this field, or null when the entity has no visit. */
    public List<MvLnsAnnotationNote> getAnnotations() {
        // Resolves the entity first and then its visit. getSingleVisit throws DaoException when
        // that entity has no session.
        MvLns visit = getLnsEntity().getSingleVisit();
        if (visit == null) {
            // Returns null rather than an empty list, so callers can tell the no-visit case from a
            // visit with no notes for this field.
            return null;
        }
        List<MvLnsAnnotationNote> annotations = new ArrayList<MvLnsAnnotationNote>();
        for (MvLnsAnnotationNote note : visit.getNonDeletedAnnotationNotes()) {
            // A field with a null id matches no note and gets an empty list. With id 7, notes for
            // fields 7, 9 and 7 yield the two notes for 7, in the visit's order.
            if (id != null && id.equals(note.getFieldId())) {
                annotations.add(note);
            }
        }
        return annotations;
    }

    /** Name of the section the field's description belongs to. */
    public String getSectionName() {
        // Chains two lazy lookups, description and then its section. Each may query the database,
        // and each needs a session.
        return getLnsFieldDescription().getLnsSection().getName();
    }

}
