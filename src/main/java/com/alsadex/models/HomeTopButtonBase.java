/*
 * Holds one home-screen top button record as a plain data object that Jackson fills from JSON and
 * a subclass builds on. Every field is a nullable wrapper, set either by a constructor or by its
 * setter, with no checks and no derived values. The two color fields are independent: nothing here
 * turns the "color" string into the Integer colorFilter, or the other way round.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.entities.AbstractPojo;

/**
 * Unknown JSON keys are skipped instead of failing the read, so a payload may carry more fields
 * than this class declares.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class HomeTopButtonBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    protected String title;
    protected String icon;
    protected String module;
    protected String subtitle;
    /**
     * position, order and prio are separate nullable Integers; nothing in this class compares,
     * sorts or defaults them, so a missing value stays null.
     */
    protected Integer position;
    protected Integer order;
    protected Integer prio;
    /**
     * Binds the JSON key "color" to colorFilterString; without this annotation Jackson would
     * expect a key named colorFilterString instead.
     */
    @JsonProperty("color")
    protected String colorFilterString;
    /**
     * colorFilter has no annotation, so Jackson reads and writes it under the name colorFilter
     * through its getter and setter.
     */
    protected Integer colorFilter;

    public HomeTopButtonBase() {
    }

    public HomeTopButtonBase(Long id) {
        this.id = id;
    }

    /**
     * Copies every argument as given, nulls included. Several neighbouring parameters share a type
     * (five Strings, three Integers), so a swapped argument still compiles and silently lands in
     * the wrong field.
     */
    public HomeTopButtonBase(Long id, Long evt_id, String title, String icon, String module, String subtitle, Integer position, Integer order, Integer prio, String colorFilterString, Integer colorFilter) {
        this.id = id;
        this.evt_id = evt_id;
        this.title = title;
        this.icon = icon;
        this.module = module;
        this.subtitle = subtitle;
        this.position = position;
        this.order = order;
        this.prio = prio;
        this.colorFilterString = colorFilterString;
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

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getColorFilterString() {
        return colorFilterString;
    }

    public void setColorFilterString(String colorFilterString) {
        this.colorFilterString = colorFilterString;
    }

    public Integer getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(Integer colorFilter) {
        this.colorFilter = colorFilter;
    }

}
