/*
 * Abstract base holding the settings of an attendee directory module: string id, name, base
 * content, activation flag, news flag, profile menu type and webapp value. Being abstract, it is
 * only created through a subclass, which inherits these fields and accessors. It holds no DAO
 * session.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AttendeeDirectoryModuleBase {

    protected String id;
    protected String name;
    protected String contenuDeBase;
    /**
     * Stored as a String, unlike hasNews, which is a Boolean.
     */
    protected String activated;
    protected Boolean hasNews;
    protected String profilsMenuType;
    protected String webapp;

    public AttendeeDirectoryModuleBase() {
    }

    public AttendeeDirectoryModuleBase(String id) {
        this.id = id;
    }

    /**
     * Argument order follows the fields; Boolean and String values that are not set stay null
     * rather than defaulting to false or empty.
     */
    public AttendeeDirectoryModuleBase(String id, String name, String contenuDeBase, String activated, Boolean hasNews, String profilsMenuType, String webapp) {
        this.id = id;
        this.name = name;
        this.contenuDeBase = contenuDeBase;
        this.activated = activated;
        this.hasNews = hasNews;
        this.profilsMenuType = profilsMenuType;
        this.webapp = webapp;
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

    public String getContenuDeBase() {
        return contenuDeBase;
    }

    public void setContenuDeBase(String contenuDeBase) {
        this.contenuDeBase = contenuDeBase;
    }

    public String getActivated() {
        return activated;
    }

    public void setActivated(String activated) {
        this.activated = activated;
    }

    public Boolean getHasNews() {
        return hasNews;
    }

    public void setHasNews(Boolean hasNews) {
        this.hasNews = hasNews;
    }

    public String getProfilsMenuType() {
        return profilsMenuType;
    }

    public void setProfilsMenuType(String profilsMenuType) {
        this.profilsMenuType = profilsMenuType;
    }

    public String getWebapp() {
        return webapp;
    }

    public void setWebapp(String webapp) {
        this.webapp = webapp;
    }

}
