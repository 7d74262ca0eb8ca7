/*
 * Plain Jackson data holder for an action. It holds column values only, in boxed types so absent
 * JSON values stay null, and it skips unknown JSON properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsAction {

    protected Long id;
    protected String idStructure;
    protected String type;
    /**
     * jsonParams is held as raw text. Nothing here parses or validates it, so readers must handle
     * malformed or null content themselves.
     */
    protected String jsonParams;
    protected String icon;
    protected String name;
    /**
     * prio and where are nullable Integers. Code that unboxes them, for example when sorting by
     * prio, must handle null.
     */
    protected Integer prio;
    protected Integer where;

    /**
     * Jackson builds the object through this empty constructor and fills it with the setters.
     */
    public LnsAction() {
    }

    public LnsAction(Long id) {
        this.id = id;
    }

    /**
     * Assigns every column as given; no value is checked or defaulted.
     */
    public LnsAction(Long id, String idStructure, String type, String jsonParams, String icon, String name, Integer prio, Integer where) {
        this.id = id;
        this.idStructure = idStructure;
        this.type = type;
        this.jsonParams = jsonParams;
        this.icon = icon;
        this.name = name;
        this.prio = prio;
        this.where = where;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public Integer getWhere() {
        return where;
    }

    public void setWhere(Integer where) {
        this.where = where;
    }

}
