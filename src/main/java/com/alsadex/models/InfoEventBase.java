/*
 * Models one event: language, splash, schedule, venue, location, sponsor-order and access
 * settings, filled by Jackson from JSON or by the constructors and setters. Besides the data
 * fields it keeps a transient DAO session, which only __setDaoSession assigns. getSplashs needs
 * that session and queries the Splash rows whose EventId equals this id. Because that query getter
 * is JSON-ignored, serializing an event never touches the database and never fails when the event
 * is detached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.SplashDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Unknown keys in the event JSON are skipped instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class InfoEventBase extends AbstractPojo {

    protected Long id;
    protected String lang;
    protected String type;
    protected String icon;
    protected String splash;
    protected String spimg;
    /**
     * The JSON key for this list is "lng", not "langs". A payload that uses "langs", or leaves the
     * key out, leaves this list null.
     */
    @JsonProperty("lng")
    protected List<String> langs;
    protected String spimgName;
    protected Integer sptime;
    protected String splink;
    protected Boolean spreload;
    protected String timezone;
    protected String name;
    /**
     * start and end are plain java.util.Date values. Nothing here checks that start comes before
     * end or applies the timezone, which is kept only as a String.
     */
    protected java.util.Date start;
    protected java.util.Date end;
    protected String venue;
    protected String distitle;
    protected String discontent;
    protected String address;
    protected String country;
    protected String state;
    protected String city;
    /**
     * lat and lgt are nullable Floats stored as given, with no range check.
     */
    protected Float lat;
    protected Float lgt;
    /**
     * flags is stored as one Integer; no bit of it is read or set anywhere in this class.
     */
    protected Integer flags;
    protected String splashSponsorOrder;
    protected Boolean splashSponsorReload;
    protected Boolean visible;
    protected String sponsorOrderType;
    protected String sponsorRandomOrder;
    protected Boolean isPublic;
    protected Long parentId;
    protected String password;
    protected Boolean authRequired;
    protected String authLoginHint;
    protected String authPasswordHint;
    protected String plang;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Jackson uses this no-argument constructor, so every field starts null, daoSession included,
     * until JSON or setters fill them.
     */
    public InfoEventBase() {
    }

    /**
     * Sets only the key; all other fields, including the DAO session, stay null.
     */
    public InfoEventBase(Long id) {
        this.id = id;
    }

    /**
     * Takes 32 values in field order, up to parentId. password, authRequired, authLoginHint,
     * authPasswordHint and plang are not parameters, so they stay null until JSON or their setters
     * supply them. Adjacent parameters often share a type, so a swapped argument compiles
     * silently.
     */
    public InfoEventBase(Long id, String lang, String type, String icon, String splash, String spimg, List<String> langs, String spimgName, Integer sptime, String splink, Boolean spreload, String timezone, String name, java.util.Date start, java.util.Date end, String venue, String distitle, String discontent, String address, String country, String state, String city, Float lat, Float lgt, Integer flags, String splashSponsorOrder, Boolean splashSponsorReload, Boolean visible, String sponsorOrderType, String sponsorRandomOrder, Boolean isPublic, Long parentId) {
        this.id = id;
        this.lang = lang;
        this.type = type;
        this.icon = icon;
        this.splash = splash;
        this.spimg = spimg;
        this.langs = langs;
        this.spimgName = spimgName;
        this.sptime = sptime;
        this.splink = splink;
        this.spreload = spreload;
        this.timezone = timezone;
        this.name = name;
        this.start = start;
        this.end = end;
        this.venue = venue;
        this.distitle = distitle;
        this.discontent = discontent;
        this.address = address;
        this.country = country;
        this.state = state;
        this.city = city;
        this.lat = lat;
        this.lgt = lgt;
        this.flags = flags;
        this.splashSponsorOrder = splashSponsorOrder;
        this.splashSponsorReload = splashSponsorReload;
        this.visible = visible;
        this.sponsorOrderType = sponsorOrderType;
        this.sponsorRandomOrder = sponsorRandomOrder;
        this.isPublic = isPublic;
        this.parentId = parentId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // The session is this object's only link to the database, and getSplashs throws until it
        // is set. Because the field is transient and JSON-ignored, it is lost on serialization and
        // is null again on any copy read back.
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getSpimg() {
        return spimg;
    }

    public void setSpimg(String spimg) {
        this.spimg = spimg;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it are seen by
     * this event; setLangs likewise keeps the caller's list.
     */
    public List<String> getLangs() {
        return langs;
    }

    public void setLangs(List<String> langs) {
        this.langs = langs;
    }

    public String getSpimgName() {
        return spimgName;
    }

    public void setSpimgName(String spimgName) {
        this.spimgName = spimgName;
    }

    public Integer getSptime() {
        return sptime;
    }

    public void setSptime(Integer sptime) {
        this.sptime = sptime;
    }

    public String getSplink() {
        return splink;
    }

    public void setSplink(String splink) {
        this.splink = splink;
    }

    public Boolean getSpreload() {
        return spreload;
    }

    public void setSpreload(Boolean spreload) {
        this.spreload = spreload;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored Date instance, so mutating the result changes this event's start; the
     * same holds for getEnd.
     */
    public java.util.Date getStart() {
        return start;
    }

    public void setStart(java.util.Date start) {
        this.start = start;
    }

    public java.util.Date getEnd() {
        return end;
    }

    public void setEnd(java.util.Date end) {
        this.end = end;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getDistitle() {
        return distitle;
    }

    public void setDistitle(String distitle) {
        this.distitle = distitle;
    }

    public String getDiscontent() {
        return discontent;
    }

    public void setDiscontent(String discontent) {
        this.discontent = discontent;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Float getLgt() {
        return lgt;
    }

    public void setLgt(Float lgt) {
        this.lgt = lgt;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public String getSplashSponsorOrder() {
        return splashSponsorOrder;
    }

    public void setSplashSponsorOrder(String splashSponsorOrder) {
        this.splashSponsorOrder = splashSponsorOrder;
    }

    public Boolean getSplashSponsorReload() {
        return splashSponsorReload;
    }

    public void setSplashSponsorReload(Boolean splashSponsorReload) {
        this.splashSponsorReload = splashSponsorReload;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public String getSponsorOrderType() {
        return sponsorOrderType;
    }

    public void setSponsorOrderType(String sponsorOrderType) {
        this.sponsorOrderType = sponsorOrderType;
    }

    public String getSponsorRandomOrder() {
        return sponsorRandomOrder;
    }

    public void setSponsorRandomOrder(String sponsorRandomOrder) {
        this.sponsorRandomOrder = sponsorRandomOrder;
    }

    public Boolean getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getAuthRequired() {
        return authRequired;
    }

    public void setAuthRequired(Boolean authRequired) {
        this.authRequired = authRequired;
    }

    public String getAuthLoginHint() {
        return authLoginHint;
    }

    public void setAuthLoginHint(String authLoginHint) {
        this.authLoginHint = authLoginHint;
    }

    public String getAuthPasswordHint() {
        return authPasswordHint;
    }

    public void setAuthPasswordHint(String authPasswordHint) {
        this.authPasswordHint = authPasswordHint;
    }

    public String getPlang() {
        return plang;
    }

    public void setPlang(String plang) {
        this.plang = plang;
    }

    /** The event's splash images (Splash rows of this event). */
    @JsonIgnore
    public List<Splash> getSplashs() {
        // Without a session there is no DAO to query. A detached instance, such as one just built
        // by Jackson, fails here instead of returning an empty list.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Runs a fresh query on every call with no caching, so each call hits the database and
        // returns a new list. The list holds the Splash rows whose EventId equals this id and is
        // empty when none match.
        return daoSession.getSplashDao().queryBuilder().where(SplashDao.Properties.EventId.eq(id)).list();
    }

}
