/*
 * Plain holder for a media module's settings: id, name, enabled flag and three name strings. All
 * are set and read through getters and setters with no further logic.
 */
package com.alsadex.models;

public class MediaModule {

    /**
     * Media.setModule copies this id into Media.moduleId.
     */
    protected String id;

    protected String name;

    /**
     * Boxed Boolean that reads as null when never set, a state distinct from false.
     */
    protected Boolean isEnabled;

    protected String pictureName;

    protected String movieName;

    protected String fileName;

    public MediaModule() {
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

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
