/*
 * Photobooth record whose id and name come from JSON, with unknown keys ignored. All frame URLs
 * live in the single pictures string, so callers must split it themselves to get the list.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * pictures holds the frame URLs of "tabPicture", separated by the record separator (0x1E).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Photobooth {

    @JsonProperty("id")
    protected String id;

    @JsonProperty("name")
    protected String name;

    /**
     * Held as one joined string; readers split it to get the separate URLs, and writers must join
     * them the same way.
     */
    protected String pictures;

    public Photobooth() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }
}
