/*
 * Abstract base holding the plain fields of a module record, with a getter and setter for each and
 * no other logic. Jackson fills it from JSON, or the constructors do.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped during deserialization instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapHDMobilModuleBase {

    protected String id;

    protected String display;

    protected String name;

    protected Boolean isEnabled;

    protected String type;

    protected String url;

    public MapHDMobilModuleBase() {
    }

    public MapHDMobilModuleBase(String id) {
        this.id = id;
    }

    /**
     * This constructor does not take url, so url stays null until setUrl is called. The id-only
     * constructor likewise leaves every field but id null.
     */
    public MapHDMobilModuleBase(String id, String display, String name, Boolean isEnabled, String type) {
        this.id = id;
        this.display = display;
        this.name = name;
        this.isEnabled = isEnabled;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
