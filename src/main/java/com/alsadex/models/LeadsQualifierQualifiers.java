/*
 * Plain data holder for one qualifier record that Jackson fills from JSON. It has no behaviour of
 * its own. Every field is a boxed type, so a property missing from the JSON stays null instead of
 * becoming false or 0.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Without ignoreUnknown, Jackson would fail on any JSON property that has no matching setter; with
 * it, such properties are dropped silently.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQualifierQualifiers {

    protected String _id;
    protected Long idLeadsQualifier;
    protected String unik;
    protected String value;
    protected String account_id;
    protected Boolean isCustom;
    protected Boolean isEditable;
    protected Long lastUpdate;

    /**
     * Jackson creates the object through this empty constructor and then fills it with the
     * setters.
     */
    public LeadsQualifierQualifiers() {
    }

    public LeadsQualifierQualifiers(String _id) {
        this._id = _id;
    }

    public LeadsQualifierQualifiers(String _id, Long idLeadsQualifier, String unik, String value, String account_id, Boolean isCustom, Boolean isEditable, Long lastUpdate) {
        this._id = _id;
        this.idLeadsQualifier = idLeadsQualifier;
        this.unik = unik;
        this.value = value;
        this.account_id = account_id;
        this.isCustom = isCustom;
        this.isEditable = isEditable;
        this.lastUpdate = lastUpdate;
    }

    /**
     * Jackson derives property names from these accessor names. get_id and set_id bind the JSON
     * property "_id", getAccount_id binds "account_id", and getIsCustom binds "isCustom". Renaming
     * an accessor changes the JSON it expects.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Long getIdLeadsQualifier() {
        return idLeadsQualifier;
    }

    public void setIdLeadsQualifier(Long idLeadsQualifier) {
        this.idLeadsQualifier = idLeadsQualifier;
    }

    public String getUnik() {
        return unik;
    }

    public void setUnik(String unik) {
        this.unik = unik;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public Boolean getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(Boolean isCustom) {
        this.isCustom = isCustom;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

}
