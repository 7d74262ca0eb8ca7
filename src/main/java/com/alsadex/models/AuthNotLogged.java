/*
 * Record of title, description, button and locked strings under a Long id, with no relations and
 * unknown JSON properties ignored on binding.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthNotLogged {

    protected Long id;
    protected String title;
    protected String description;
    protected String button;
    /**
     * Kept as a String like the other fields, not a Boolean, so any flag meaning is left to the
     * code that reads it.
     */
    protected String locked;

    public AuthNotLogged() {
    }

    public AuthNotLogged(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order; fields not passed stay null.
     */
    public AuthNotLogged(Long id, String title, String description, String button, String locked) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.button = button;
        this.locked = locked;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

}
