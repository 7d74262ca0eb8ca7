/*
 * Describes one qualifier of a leads module: a Long id, a String idModule, a name, and three
 * Boolean switches named hasDefault, hasCreate and hasCustom. The class has no behaviour beyond
 * storing and returning these values, and it has no superclass or DAO session.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQualifierBase {

    protected Long id;
    protected String idModule;
    protected String name;
    protected Boolean hasDefault;
    protected Boolean hasCreate;
    protected Boolean hasCustom;

    public LeadsQualifierBase() {
    }

    public LeadsQualifierBase(Long id) {
        this.id = id;
    }

    /**
     * Each Boolean is stored as given; a null stays null and is not treated as false anywhere in
     * this class.
     */
    public LeadsQualifierBase(Long id, String idModule, String name, Boolean hasDefault, Boolean hasCreate, Boolean hasCustom) {
        this.id = id;
        this.idModule = idModule;
        this.name = name;
        this.hasDefault = hasDefault;
        this.hasCreate = hasCreate;
        this.hasCustom = hasCustom;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getHasDefault() {
        return hasDefault;
    }

    public void setHasDefault(Boolean hasDefault) {
        this.hasDefault = hasDefault;
    }

    public Boolean getHasCreate() {
        return hasCreate;
    }

    public void setHasCreate(Boolean hasCreate) {
        this.hasCreate = hasCreate;
    }

    public Boolean getHasCustom() {
        return hasCustom;
    }

    public void setHasCustom(Boolean hasCustom) {
        this.hasCustom = hasCustom;
    }

}
