/*
 * Map point-of-interest record read from JSON, with unknown keys ignored. The JSON keys differ
 * from the field names (_id, module_id, icon_selected). A field can therefore be renamed without
 * touching the payload, while changing an annotation value stops that key from being read.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Poi {

    @JsonProperty("_id")
    protected String id;

    @JsonProperty("module_id")
    protected String moduleId;

    @JsonProperty("name")
    protected String name;

    @JsonProperty("icon")
    protected String icon;

    /**
     * A second icon string, distinct from icon; either may be null when the payload omits it.
     */
    @JsonProperty("icon_selected")
    protected String iconSelected;

    public Poi() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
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

    public String getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }
}
