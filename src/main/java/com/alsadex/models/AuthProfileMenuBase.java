/*
 * Abstract base for a profile menu entry with type, text and position, plus the Long id of the
 * general authentication settings it belongs to.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthProfileMenuBase {

    protected Long id;
    protected String type;
    protected String text;
    protected Integer position;
    /**
     * No constructor sets this; it stays null until setAuthGeneralId is called.
     */
    protected Long authGeneralId;

    public AuthProfileMenuBase() {
    }

    public AuthProfileMenuBase(Long id) {
        this.id = id;
    }

    /**
     * Position is a boxed Integer, so an entry may have no position at all.
     */
    public AuthProfileMenuBase(Long id, String type, String text, Integer position) {
        this.id = id;
        this.type = type;
        this.text = text;
        this.position = position;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Long getAuthGeneralId() {
        return authGeneralId;
    }

    public void setAuthGeneralId(Long authGeneralId) {
        this.authGeneralId = authGeneralId;
    }

}
