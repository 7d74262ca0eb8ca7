/*
 * Abstract base for one button entry tied to an event by evt_id: title, subtitle, icon, target
 * module, colour, placement values, visibility and an auth flag. Fields are stored as given. The
 * JSON key color lands in colorFilterString, while colorFilter is a separate Integer that nothing
 * here derives from it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.entities.AbstractPojo;

/**
 * Unknown JSON keys are skipped, so extra keys in a button record do not fail the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class HomeButtonBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    protected String title;
    protected String icon;
    /**
     * module and moduleId are two independent strings; setting one does not touch the other.
     */
    protected String module;
    protected String subtitle;
    /**
     * The JSON key color is bound to colorFilterString, so the colour arrives as text.
     */
    @JsonProperty("color")
    protected String colorFilterString;
    /**
     * position, order and prio are separate boxed Integers; nothing here sorts by them or keeps
     * them consistent, and any of them may be null.
     */
    protected Integer position;
    protected Integer order;
    protected String display;
    protected Boolean authRequired;
    protected String moduleId;
    protected Integer prio;
    /**
     * Accessors are named getIsVisible and setIsVisible, so bean tools see the property as
     * isVisible.
     */
    protected Boolean isVisible;
    /**
     * colorFilter is never filled from colorFilterString by this class; a caller must set both.
     */
    protected Integer colorFilter;

    public HomeButtonBase() {
    }

    public HomeButtonBase(Long id) {
        this.id = id;
    }

    /**
     * Fifteen values by position; colorFilterString comes seventh and colorFilter last, so keep
     * that order when calling or extending it.
     */
    public HomeButtonBase(Long id, Long evt_id, String title, String icon, String module, String subtitle, String colorFilterString, Integer position, Integer order, String display, Boolean authRequired, String moduleId, Integer prio, Boolean isVisible, Integer colorFilter) {
        this.id = id;
        this.evt_id = evt_id;
        this.title = title;
        this.icon = icon;
        this.module = module;
        this.subtitle = subtitle;
        this.colorFilterString = colorFilterString;
        this.position = position;
        this.order = order;
        this.display = display;
        this.authRequired = authRequired;
        this.moduleId = moduleId;
        this.prio = prio;
        this.isVisible = isVisible;
        this.colorFilter = colorFilter;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getColorFilterString() {
        return colorFilterString;
    }

    public void setColorFilterString(String colorFilterString) {
        this.colorFilterString = colorFilterString;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public Boolean getAuthRequired() {
        return authRequired;
    }

    public void setAuthRequired(Boolean authRequired) {
        this.authRequired = authRequired;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    /**
     * Returns the boxed flag; null means no value was given, and unboxing it throws
     * NullPointerException.
     */
    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    public Integer getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(Integer colorFilter) {
        this.colorFilter = colorFilter;
    }

}
