/*
 * Abstract base for one recorded contact, tied to an event through evt_id: names, phone, mail,
 * address, badge, site, company, function, a date and the myCarte flag. It only stores values;
 * subclasses and Jackson fill it through the constructors or setters, and unknown JSON keys are
 * skipped.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.AbstractPojo;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class EncounterBase extends AbstractPojo {

    /**
     * id and evt_id are boxed Longs, so an unset record or an unknown event shows as null.
     */
    protected Long id;
    protected Long evt_id;
    protected String firstname;
    protected String lastname;
    protected String phone;
    protected String mail;
    protected String address;
    /**
     * badge is kept as text; nothing here reads or checks its content.
     */
    protected String badge;
    protected String site;
    protected String company;
    protected String function;
    /**
     * The Date is held by reference; getDate returns the same object, so changes a caller makes to
     * it show up here.
     */
    protected java.util.Date date;
    /**
     * myCarte is a Boolean that can be null as well as true or false.
     */
    protected Boolean myCarte;

    /**
     * Leaves every field null; Jackson uses it before the setters run.
     */
    public EncounterBase() {
    }

    public EncounterBase(Long id) {
        this.id = id;
    }

    /**
     * Thirteen values are taken by position, nine of them Strings in a row, so mixed-up arguments
     * compile and land in the wrong fields.
     */
    public EncounterBase(Long id, Long evt_id, String firstname, String lastname, String phone, String mail, String address, String badge, String site, String company, String function, java.util.Date date, Boolean myCarte) {
        this.id = id;
        this.evt_id = evt_id;
        this.firstname = firstname;
        this.lastname = lastname;
        this.phone = phone;
        this.mail = mail;
        this.address = address;
        this.badge = badge;
        this.site = site;
        this.company = company;
        this.function = function;
        this.date = date;
        this.myCarte = myCarte;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    /**
     * Returns the boxed flag; using it directly as a boolean throws NullPointerException when it
     * is null.
     */
    public Boolean getMyCarte() {
        return myCarte;
    }

    public void setMyCarte(Boolean myCarte) {
        this.myCarte = myCarte;
    }

}
