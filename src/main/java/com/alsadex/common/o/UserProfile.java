/*
 * Plain mutable bean: each field has a getter and setter that store and return the value
 * unchanged, with no checks, trimming or defaults beyond Java's own. Because it is Serializable, a
 * filled profile can travel whole, for example as an Intent extra or a request body, and come back
 * with the same field values.
 */
package com.alsadex.common.o;

import java.io.Serializable;

/**
 * The networking card of the user: who they are and how to reach them, the network it came from
 * (source) and whether their mail may be shown (visible). Sent as the body of the card request.
 */
public class UserProfile implements Serializable {

    /**
     * Every string field starts null and stays null until its setter is called, so code reading a
     * card must expect any of them to be missing.
     */
    private String id;
    private String extra;
    /**
     * Holds whatever network name the caller sets; nothing here restricts its values.
     */
    private String source;
    private String gender;
    /**
     * Stored as given, with no check that it is a well-formed address.
     */
    private String pictureUrl;
    private String firstName;
    private String lastName;
    private String company;
    private String jobFunction;
    private String badge;
    private String site;
    private String phone;
    private String email;
    private String address;
    /**
     * Starts false, so a new profile has its mail hidden until setVisible(true) is called.
     */
    private boolean visible;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJobFunction() {
        return jobFunction;
    }

    public void setJobFunction(String jobFunction) {
        this.jobFunction = jobFunction;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
