/*
 * Describes one form field by id, name, type and a secure flag, bound from JSON with unknown keys
 * ignored; the local id is never read from or written to JSON.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaForm {

    @JsonIgnore
    protected Long id;

    protected String fieldId;

    protected String name;

    protected String type;

    /**
     * Boxed Boolean, so a flag missing from the JSON stays null rather than false; callers must
     * null-check before unboxing.
     */
    protected Boolean secure;

    public MyAgendaForm() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getSecure() {
        return secure;
    }

    public void setSecure(Boolean secure) {
        this.secure = secure;
    }
}
