/*
 * Carries one info record tied to an event id: a description, access text and three name strings.
 * Jackson fills it from JSON, or the constructors and setters do, and the values are read back
 * unchanged with no validation or derivation.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.AbstractPojo;

/**
 * Extra JSON keys are ignored, so a payload with fields this class lacks still deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class InfoBase extends AbstractPojo {

    /**
     * Every field is a nullable wrapper or String; a key absent from the JSON leaves its field
     * null.
     */
    protected Long id;
    protected Long evt_id;
    protected String desc;
    protected String access;
    protected String descname;
    protected String accessname;
    protected String partnersname;

    public InfoBase() {
    }

    public InfoBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument straight to its field with no null handling. desc, access and the
     * three name strings are all Strings, so callers must keep the exact parameter order or values
     * end up in the wrong fields.
     */
    public InfoBase(Long id, Long evt_id, String desc, String access, String descname, String accessname, String partnersname) {
        this.id = id;
        this.evt_id = evt_id;
        this.desc = desc;
        this.access = access;
        this.descname = descname;
        this.accessname = accessname;
        this.partnersname = partnersname;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getDescname() {
        return descname;
    }

    public void setDescname(String descname) {
        this.descname = descname;
    }

    public String getAccessname() {
        return accessname;
    }

    public void setAccessname(String accessname) {
        this.accessname = accessname;
    }

    public String getPartnersname() {
        return partnersname;
    }

    public void setPartnersname(String partnersname) {
        this.partnersname = partnersname;
    }

}
