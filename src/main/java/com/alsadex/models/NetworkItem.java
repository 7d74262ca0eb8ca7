/*
 * Titled, typed item bound from JSON with unknown keys ignored. The Long id is marked JsonIgnore,
 * so JSON never reads or writes it and only local code assigns it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkItem {

    @JsonIgnore
    protected Long id;

    protected String title;

    protected String type;

    public NetworkItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
