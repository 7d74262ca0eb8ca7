/*
 * Plain Jackson data holder for one leads-settings entry. It holds column values only, in boxed
 * types so absent JSON values stay null, and it skips unknown JSON properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsSettingsLeads {

    /**
     * LeadsSettingsBase.setLeadsSettingsLeads copies this id into idLeadsSettings, and
     * getLeadsSettingsLeads loads the entry by it.
     */
    protected Long id;
    /**
     * idSettings is kept as a bare Long. Unlike LeadsSettingsScan, this class has no session or
     * lazy relation for it.
     */
    protected Long idSettings;
    protected String name;
    protected String background;
    protected String color;
    protected Boolean enabled;

    /**
     * Jackson creates the object empty through this constructor and then calls the setters.
     */
    public LeadsSettingsLeads() {
    }

    public LeadsSettingsLeads(Long id) {
        this.id = id;
    }

    public LeadsSettingsLeads(Long id, Long idSettings, String name, String background, String color, Boolean enabled) {
        this.id = id;
        this.idSettings = idSettings;
        this.name = name;
        this.background = background;
        this.color = color;
        this.enabled = enabled;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

}
