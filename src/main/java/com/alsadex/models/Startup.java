/*
 * Pairs a module name with a module id, read from the JSON keys module and moduleId with unknown
 * keys ignored. The Long id is JsonIgnore and is set only by local code.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Startup {

    @JsonIgnore
    protected Long id;

    /**
     * module and moduleId are separate strings; nothing here checks that they refer to the same
     * module.
     */
    @JsonProperty("module")
    protected String module;

    @JsonProperty("moduleId")
    protected String moduleId;

    public Startup() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
