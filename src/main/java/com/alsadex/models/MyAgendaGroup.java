/*
 * Named group record bound from JSON with unknown keys ignored; the id is excluded from JSON, so
 * only the name comes from the payload.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaGroup {

    @JsonIgnore
    protected Long id;

    protected String name;

    public MyAgendaGroup() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
