/*
 * Plain holder for a map module's id, name and enabled flag. MapLocationBase.setModule reads only
 * its id.
 */
package com.alsadex.models;

public class MapModule {

    protected String id;

    protected String name;

    /**
     * Boxed, so it reads as null when the value was never set.
     */
    protected Boolean isEnabled;

    public MapModule() {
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

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
