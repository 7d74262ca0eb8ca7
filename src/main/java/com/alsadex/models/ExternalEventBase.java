/*
 * Abstract base describing an event: name, type, icon and splash images, start and end dates,
 * timezone, languages, place, auth settings and the id of the module it belongs to. It keeps two
 * ids apart: a local id excluded from JSON, and eventId, which receives the JSON key id.
 * Everything else is stored as given through the constructors or setters, with unknown JSON keys
 * skipped.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ExternalEventBase {

    /**
     * The local id is excluded from JSON and is set in code through a constructor or setId.
     */
    @JsonIgnore
    protected Long id;
    /**
     * The JSON key id is routed here, so the event's own number arrives in eventId rather than in
     * id.
     */
    @JsonProperty("id")
    protected Long eventId;
    protected String name;
    protected String type;
    protected String icon;
    protected String splash;
    /**
     * start and end are stored as given; nothing checks that start comes before end.
     */
    protected java.util.Date start;
    protected java.util.Date end;
    /**
     * timezone is only text; nothing here applies it to start or end.
     */
    protected String timezone;
    /**
     * The list is kept by reference, not copied, so a caller that changes it after setLangs or
     * getLangs changes this event's languages.
     */
    protected List<String> langs;
    protected String plang;
    protected String apiVersion;
    protected String place;
    /**
     * authRequired and the two hint strings are plain values; this class performs no login.
     */
    protected Boolean authRequired;
    protected String authLoginHint;
    protected String authPasswordHint;
    /**
     * manuallyAdded is a boxed flag that may be null.
     */
    protected Boolean manuallyAdded;
    protected String moduleId;

    public ExternalEventBase() {
    }

    /**
     * Sets only the local id; eventId and every other field stay null.
     */
    public ExternalEventBase(Long id) {
        this.id = id;
    }

    /**
     * Eighteen values by position, with the two Long ids first: passing them in the other order
     * compiles and mixes the local id with the event's own id.
     */
    public ExternalEventBase(Long id, Long eventId, String name, String type, String icon, String splash, java.util.Date start, java.util.Date end, String timezone, List<String> langs, String plang, String apiVersion, String place, Boolean authRequired, String authLoginHint, String authPasswordHint, Boolean manuallyAdded, String moduleId) {
        this.id = id;
        this.eventId = eventId;
        this.name = name;
        this.type = type;
        this.icon = icon;
        this.splash = splash;
        this.start = start;
        this.end = end;
        this.timezone = timezone;
        this.langs = langs;
        this.plang = plang;
        this.apiVersion = apiVersion;
        this.place = place;
        this.authRequired = authRequired;
        this.authLoginHint = authLoginHint;
        this.authPasswordHint = authPasswordHint;
        this.manuallyAdded = manuallyAdded;
        this.moduleId = moduleId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the id taken from the JSON key id, not the local one.
     */
    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public List<String> getLangs() {
        return langs;
    }

    public void setLangs(List<String> langs) {
        this.langs = langs;
    }

    public String getPlang() {
        return plang;
    }

    public void setPlang(String plang) {
        this.plang = plang;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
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

    public Boolean getManuallyAdded() {
        return manuallyAdded;
    }

    public void setManuallyAdded(Boolean manuallyAdded) {
        this.manuallyAdded = manuallyAdded;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

}
