/*
 * Holds a module id and its addCode flag, read from JSON with unknown keys skipped.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventsLauncherModule {

    protected String id;
    /**
     * Stays null with the first two constructors, so a check on it must handle null before
     * unboxing.
     */
    protected Boolean addCode;

    public EventsLauncherModule() {
    }

    public EventsLauncherModule(String id) {
        this.id = id;
    }

    public EventsLauncherModule(String id, Boolean addCode) {
        this.id = id;
        this.addCode = addCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getAddCode() {
        return addCode;
    }

    public void setAddCode(Boolean addCode) {
        this.addCode = addCode;
    }

}
