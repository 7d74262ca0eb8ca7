/*
 * Splash screen entry bound from the JSON keys id, imageUrl, time, target and sort, with unknown
 * keys ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Splash {

    @JsonProperty("id")
    protected String id;

    /**
     * Unlike its neighbours it has no JsonProperty annotation, so Jackson binds it through its
     * getter and setter under the name eventId; it links the splash to an event by numeric key.
     */
    protected Long eventId;

    @JsonProperty("imageUrl")
    protected String imageUrl;

    /**
     * Nullable Integer with no unit fixed here; callers must handle a missing value.
     */
    @JsonProperty("time")
    protected Integer time;

    @JsonProperty("target")
    protected String target;

    /**
     * Nullable Integer; code that orders splashes by it must handle null.
     */
    @JsonProperty("sort")
    protected Integer sort;

    public Splash() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
