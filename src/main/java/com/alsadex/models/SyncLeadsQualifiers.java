/*
 * Holds a qualifier record for Jackson, with text fields, two flags, a last-update time and a
 * delete marker. The no-arg constructor builds a fully filled default record, while the boolean
 * constructor builds one that carries only the delete flag. Setters turn missing input into "" for
 * strings and false for flags.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class SyncLeadsQualifiers {

    /**
     * Only id is dropped from output when null or empty; the other fields follow the mapper's
     * default inclusion.
     */
    @JsonProperty("id")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String id;

    @JsonProperty("unik")
    public String unik;

    @JsonProperty("value")
    public String value;

    @JsonProperty("account_id")
    public String account_id;

    @JsonProperty("isCustom")
    public Boolean isCustom;

    @JsonProperty("isEditable")
    public Boolean isEditable;

    @JsonProperty("lastUpdate")
    public Long lastUpdate;

    @JsonProperty("delete")
    public Boolean delete;

    public SyncLeadsQualifiers() {
        // Defaults: empty strings, both flags true and lastUpdate set to the current time in
        // milliseconds since the epoch; delete stays null.
        this("", "", "", "", true, true, new Date().getTime());
    }

    public SyncLeadsQualifiers(String id, String unik, String value, String account_id, boolean isCustom, boolean isEditable, long lastUpdate) {
        this.id = id;
        this.unik = unik;
        this.value = value;
        this.account_id = account_id;
        this.isCustom = isCustom;
        this.isEditable = isEditable;
        this.lastUpdate = lastUpdate;
    }

    public SyncLeadsQualifiers(boolean delete) {
        // Every field except delete stays null here.
        this.delete = delete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        if(!TextUtils.isEmpty(id)) {
            this.id = id;
        } else {
            this.id = "";
        }
    }

    public String getUnik() {
        return unik;
    }

    public void setUnik(String unik) {
        if(!TextUtils.isEmpty(unik)) {
            this.unik = unik;
        } else {
            this.unik = "";
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        if(!TextUtils.isEmpty(value)) {
            this.value = value;
        } else {
            this.value = "";
        }
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        if(!TextUtils.isEmpty(account_id)) {
            this.account_id = account_id;
        } else {
            this.account_id = "";
        }
    }

    public Boolean getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(Boolean value) {
        if(value != null) {
            this.isCustom = value;
        } else {
            // A null flag becomes false, unlike the true that the no-arg constructor starts with.
            this.isCustom = false;
        }
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean value) {
        if(value != null) {
            this.isEditable = value;
        } else {
            this.isEditable = false;
        }
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long value) {
        // Takes a primitive, so lastUpdate cannot be set back to null through this setter.
        this.lastUpdate = value;
    }
}
