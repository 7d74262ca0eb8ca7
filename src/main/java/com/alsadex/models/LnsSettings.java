/*
 * Plain holder for the settings tied to one module through idModule: filters and filter operator
 * and name, social bar switch and parameters, category counter and highlight flags, a default
 * category, and version numbers. It has no relations and no session, so every getter just returns
 * the stored value and nothing here touches the database.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are ignored, so a payload with extra properties still maps onto the declared
 * fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsSettings {

    /**
     * Long key. idModule links the row to a module by that module's String id.
     */
    protected Long id;
    protected String idModule;
    /**
     * Kept as a raw string. Nothing in this class parses filters or socialBarParams.
     */
    protected String filters;
    protected Boolean socialBarActivated;
    protected String socialBarParams;
    protected Boolean displayCategoriesCounter;
    protected Boolean highlightOnTop;
    protected String defaultCat;
    protected String filterOperator;
    protected String filterName;
    protected Integer aloneVersion;
    /**
     * Boolean here, while LnsEntity has an Integer field of the same name. These classes never
     * convert one into the other.
     */
    protected Boolean lightStatus;
    protected Integer version;

    /**
     * Needed by Jackson, which then fills the fields through the setters.
     */
    public LnsSettings() {
    }

    public LnsSettings(Long id) {
        this.id = id;
    }

    /**
     * Assigns every column in declaration order. The boxed types let each value be null.
     */
    public LnsSettings(Long id, String idModule, String filters, Boolean socialBarActivated, String socialBarParams, Boolean displayCategoriesCounter, Boolean highlightOnTop, String defaultCat, String filterOperator, String filterName, Integer aloneVersion, Boolean lightStatus, Integer version) {
        this.id = id;
        this.idModule = idModule;
        this.filters = filters;
        this.socialBarActivated = socialBarActivated;
        this.socialBarParams = socialBarParams;
        this.displayCategoriesCounter = displayCategoriesCounter;
        this.highlightOnTop = highlightOnTop;
        this.defaultCat = defaultCat;
        this.filterOperator = filterOperator;
        this.filterName = filterName;
        this.aloneVersion = aloneVersion;
        this.lightStatus = lightStatus;
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public Boolean getSocialBarActivated() {
        return socialBarActivated;
    }

    public void setSocialBarActivated(Boolean socialBarActivated) {
        this.socialBarActivated = socialBarActivated;
    }

    public String getSocialBarParams() {
        return socialBarParams;
    }

    public void setSocialBarParams(String socialBarParams) {
        this.socialBarParams = socialBarParams;
    }

    public Boolean getDisplayCategoriesCounter() {
        return displayCategoriesCounter;
    }

    public void setDisplayCategoriesCounter(Boolean displayCategoriesCounter) {
        this.displayCategoriesCounter = displayCategoriesCounter;
    }

    public Boolean getHighlightOnTop() {
        return highlightOnTop;
    }

    public void setHighlightOnTop(Boolean highlightOnTop) {
        this.highlightOnTop = highlightOnTop;
    }

    public String getDefaultCat() {
        return defaultCat;
    }

    public void setDefaultCat(String defaultCat) {
        this.defaultCat = defaultCat;
    }

    public String getFilterOperator() {
        return filterOperator;
    }

    public void setFilterOperator(String filterOperator) {
        this.filterOperator = filterOperator;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public Integer getAloneVersion() {
        return aloneVersion;
    }

    public void setAloneVersion(Integer aloneVersion) {
        this.aloneVersion = aloneVersion;
    }

    public Boolean getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(Boolean lightStatus) {
        this.lightStatus = lightStatus;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

}
