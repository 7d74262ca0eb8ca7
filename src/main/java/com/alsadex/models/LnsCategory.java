/*
 * Category entity that greenDAO loads, Jackson fills and Android passes between components as a
 * Parcelable. Three lazily resolved to-one relations hang off string keys: idModule points to
 * LnsModule, idCategoryParent to another LnsCategory, and defaultSortId to LnsSort. Each is cached
 * with a __resolvedKey that forces a reload when its key changes. __setDaoSession supplies both
 * the session used for those loads and the myDao used by update(). Parceling and the copy
 * constructor carry only the thirteen column values, so relation caches are rebuilt on access and
 * a parceled copy arrives detached.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSortDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsCategory implements Parcelable {

    protected String id;
    protected String idModule;
    protected String name;
    protected String icon;
    protected Integer color;
    protected String idCategoryParent;
    protected Long prio;
    protected String type;
    protected String idFieldDescription;
    protected String display;
    protected Integer count;
    protected String target;
    protected String defaultSortId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsCategoryDao myDao;

    /**
     * Cached module for idModule, valid only while lnsModule__resolvedKey equals idModule.
     */
    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    /**
     * The parent is another LnsCategory loaded through the same category DAO, and each parent
     * caches its own relations independently.
     */
    @JsonIgnore
    protected LnsCategory categoryParent;
    @JsonIgnore
    protected String categoryParent__resolvedKey;

    /**
     * Cached LnsSort for defaultSortId. getDefaultSort refreshes it when defaultSort__resolvedKey
     * no longer matches that key.
     */
    @JsonIgnore
    protected LnsSort defaultSort;
    @JsonIgnore
    protected String defaultSort__resolvedKey;

    /**
     * Leaves daoSession and myDao null, so update() and any relation query throw until
     * __setDaoSession is called.
     */
    public LnsCategory() {
    }

    public LnsCategory(String id) {
        this.id = id;
    }

    public LnsCategory(String id, String idModule, String name, String icon, Integer color, String idCategoryParent, Long prio, String type, String idFieldDescription, String display, Integer count, String target, String defaultSortId) {
        this.id = id;
        this.idModule = idModule;
        this.name = name;
        this.icon = icon;
        this.color = color;
        this.idCategoryParent = idCategoryParent;
        this.prio = prio;
        this.type = type;
        this.idFieldDescription = idFieldDescription;
        this.display = display;
        this.count = count;
        this.target = target;
        this.defaultSortId = defaultSortId;
    }

    /** Copies the column values of other; relations are resolved again on access. */
    public LnsCategory(LnsCategory other) {
        this.id = other.id;
        this.idModule = other.idModule;
        this.name = other.name;
        this.icon = other.icon;
        this.color = other.color;
        this.idCategoryParent = other.idCategoryParent;
        this.prio = other.prio;
        this.type = other.type;
        this.idFieldDescription = other.idFieldDescription;
        this.display = other.display;
        this.count = other.count;
        this.target = other.target;
        this.defaultSortId = other.defaultSortId;
        // Going through __setDaoSession keeps myDao derived from the shared session. A copy of a
        // detached category is itself detached.
        __setDaoSession(other.daoSession);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Swapping two reads would put,
     * for example, the name into icon or fail a cast. The session is not restored, so the result
     * is detached.
     */
    private LnsCategory(Parcel in) {
        // readValue needs a class loader to rebuild the values. Each cast relies on writeValue
        // having stored a String, Integer or Long in that slot, and null slots read back as null.
        ClassLoader cl = getClass().getClassLoader();
        this.id = (String) in.readValue(cl);
        this.idModule = (String) in.readValue(cl);
        this.name = (String) in.readValue(cl);
        this.icon = (String) in.readValue(cl);
        this.color = (Integer) in.readValue(cl);
        this.idCategoryParent = (String) in.readValue(cl);
        this.prio = (Long) in.readValue(cl);
        this.type = (String) in.readValue(cl);
        this.idFieldDescription = (String) in.readValue(cl);
        this.display = (String) in.readValue(cl);
        this.count = (Integer) in.readValue(cl);
        this.target = (String) in.readValue(cl);
        this.defaultSortId = (String) in.readValue(cl);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, which detaches the entity for update() as well as for
        // relation loads.
        myDao = daoSession != null ? daoSession.getLnsCategoryDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getIdCategoryParent() {
        return idCategoryParent;
    }

    public void setIdCategoryParent(String idCategoryParent) {
        this.idCategoryParent = idCategoryParent;
    }

    public Long getPrio() {
        return prio;
    }

    public void setPrio(Long prio) {
        this.prio = prio;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdFieldDescription() {
        return idFieldDescription;
    }

    public void setIdFieldDescription(String idFieldDescription) {
        this.idFieldDescription = idFieldDescription;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getDefaultSortId() {
        return defaultSortId;
    }

    public void setDefaultSortId(String defaultSortId) {
        this.defaultSortId = defaultSortId;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        String __key = this.idModule;
        // Example: idModule "a" with nothing cached loads "a" once and caches it, and later calls
        // reuse it until idModule changes. A null idModule leaves the resolved key null, so every
        // call queries, and throws if the entity is detached.
        if (lnsModule__resolvedKey == null || !lnsModule__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsModuleDao targetDao = daoSession.getLnsModuleDao();
            LnsModule lnsModuleNew = targetDao.load(__key);
            synchronized (this) {
                lnsModule = lnsModuleNew;
                lnsModule__resolvedKey = __key;
            }
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        synchronized (this) {
            this.lnsModule = lnsModule;
            idModule = lnsModule == null ? null : lnsModule.getId();
            lnsModule__resolvedKey = idModule;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LnsCategory getCategoryParent() {
        String __key = this.idCategoryParent;
        // Resolves the same way as getLnsModule, but the target is loaded through the category DAO
        // and keyed by idCategoryParent.
        if (categoryParent__resolvedKey == null || !categoryParent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsCategoryDao targetDao = daoSession.getLnsCategoryDao();
            LnsCategory categoryParentNew = targetDao.load(__key);
            synchronized (this) {
                categoryParent = categoryParentNew;
                categoryParent__resolvedKey = __key;
            }
        }
        return categoryParent;
    }

    public void setCategoryParent(LnsCategory categoryParent) {
        synchronized (this) {
            this.categoryParent = categoryParent;
            // Setting null clears idCategoryParent too. The change stays in memory until the
            // entity is written, for example by update().
            idCategoryParent = categoryParent == null ? null : categoryParent.getId();
            categoryParent__resolvedKey = idCategoryParent;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LnsSort getDefaultSort() {
        String __key = this.defaultSortId;
        if (defaultSort__resolvedKey == null || !defaultSort__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsSortDao targetDao = daoSession.getLnsSortDao();
            LnsSort defaultSortNew = targetDao.load(__key);
            synchronized (this) {
                defaultSort = defaultSortNew;
                defaultSort__resolvedKey = __key;
            }
        }
        return defaultSort;
    }

    public void setDefaultSort(LnsSort defaultSort) {
        synchronized (this) {
            this.defaultSort = defaultSort;
            defaultSortId = defaultSort == null ? null : defaultSort.getId();
            defaultSort__resolvedKey = defaultSortId;
        }
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // update() uses myDao, not daoSession, but __setDaoSession sets both together, so a
        // detached entity fails here just as it does in the relation getters.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; only strings and boxed numbers are
        // written.
        return 0;
    }

    /** Writes the column values; the Parcel constructor reads them back in this order. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip. A new
        // column must be added here and at the same position in the Parcel constructor.
        dest.writeValue(id);
        dest.writeValue(idModule);
        dest.writeValue(name);
        dest.writeValue(icon);
        dest.writeValue(color);
        dest.writeValue(idCategoryParent);
        dest.writeValue(prio);
        dest.writeValue(type);
        dest.writeValue(idFieldDescription);
        dest.writeValue(display);
        dest.writeValue(count);
        dest.writeValue(target);
        dest.writeValue(defaultSortId);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild categories from a Parcel, so it must
     * stay public static final.
     */
    public static final Parcelable.Creator<LnsCategory> CREATOR = new Parcelable.Creator<LnsCategory>() {
        @Override
        public LnsCategory createFromParcel(Parcel source) {
            return new LnsCategory(source);
        }

        @Override
        public LnsCategory[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new LnsCategory[size];
        }
    };

}
