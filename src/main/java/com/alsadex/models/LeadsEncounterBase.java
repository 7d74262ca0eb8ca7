/*
 * Holds one lead record for an event: identity and contact fields, a date, a myCarte flag, five
 * comment columns and a comma-joined string of qualifier ids. Jackson or the constructors fill the
 * flat fields. getComments and setComments treat the five comment columns as one ordered list,
 * while getQualifiersIdArray and setQualifiersIdArray convert qualifiersId to an array and back. A
 * transient DAO session is kept, but no method here reads it.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unknown JSON keys are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsEncounterBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    protected String badge;
    protected String lastname;
    protected String firstname;
    protected String function;
    protected String company;
    protected String mail;
    protected String phone;
    protected String address;
    protected String site;
    protected String country;
    protected String region;
    protected String sign;
    protected String store_code;
    protected String rpps;
    protected java.util.Date date;
    protected Boolean myCarte;
    /**
     * comment1 to comment5 are the only storage for comments; the list methods below read and
     * write these five fields and keep no separate copy.
     */
    protected String comment1;
    protected String comment2;
    protected String comment3;
    protected String comment4;
    protected String comment5;
    /**
     * Stores qualifier ids joined by commas, for example "3,7"; a null or empty value means no
     * qualifiers.
     */
    protected String qualifiersId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    public LeadsEncounterBase() {
    }

    public LeadsEncounterBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns all 24 values in field order; qualifiersId must already be the comma-joined string,
     * not a list.
     */
    public LeadsEncounterBase(Long id, Long evt_id, String badge, String lastname, String firstname, String function, String company, String mail, String phone, String address, String site, String country, String region, String sign, String store_code, String rpps, java.util.Date date, Boolean myCarte, String comment1, String comment2, String comment3, String comment4, String comment5, String qualifiersId) {
        this.id = id;
        this.evt_id = evt_id;
        this.badge = badge;
        this.lastname = lastname;
        this.firstname = firstname;
        this.function = function;
        this.company = company;
        this.mail = mail;
        this.phone = phone;
        this.address = address;
        this.site = site;
        this.country = country;
        this.region = region;
        this.sign = sign;
        this.store_code = store_code;
        this.rpps = rpps;
        this.date = date;
        this.myCarte = myCarte;
        this.comment1 = comment1;
        this.comment2 = comment2;
        this.comment3 = comment3;
        this.comment4 = comment4;
        this.comment5 = comment5;
        this.qualifiersId = qualifiersId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Only stored here; no method in this class reads daoSession.
        this.daoSession = daoSession;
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

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getRpps() {
        return rpps;
    }

    public void setRpps(String rpps) {
        this.rpps = rpps;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public Boolean getMyCarte() {
        return myCarte;
    }

    public void setMyCarte(Boolean myCarte) {
        this.myCarte = myCarte;
    }

    public String getComment1() {
        return comment1;
    }

    public void setComment1(String comment1) {
        this.comment1 = comment1;
    }

    public String getComment2() {
        return comment2;
    }

    public void setComment2(String comment2) {
        this.comment2 = comment2;
    }

    public String getComment3() {
        return comment3;
    }

    public void setComment3(String comment3) {
        this.comment3 = comment3;
    }

    public String getComment4() {
        return comment4;
    }

    public void setComment4(String comment4) {
        this.comment4 = comment4;
    }

    public String getComment5() {
        return comment5;
    }

    public void setComment5(String comment5) {
        this.comment5 = comment5;
    }

    public String getQualifiersId() {
        return qualifiersId;
    }

    public void setQualifiersId(String qualifiersId) {
        this.qualifiersId = qualifiersId;
    }

    /** The five comment columns, in order. */
    public List<String> getComments() {
        // Builds a new five-element ArrayList on each call with nulls kept in place, so the result
        // always has size five. It can be changed freely, but changing an element does not write
        // back to the fields.
        return new ArrayList<String>(Arrays.asList(comment1, comment2, comment3, comment4, comment5));
    }

    /** Spreads up to five comments over the comment columns; missing ones become null. */
    public void setComments(List<String> comments) {
        // comments must not be null. Each slot takes the element at its index, or null when the
        // list is shorter. For ["a","b"], comment1 becomes "a", comment2 "b", and comment3 to
        // comment5 become null, clearing any earlier values. Elements past the fifth are dropped.
        comment1 = comments.size() > 0 ? comments.get(0) : null;
        comment2 = comments.size() > 1 ? comments.get(1) : null;
        comment3 = comments.size() > 2 ? comments.get(2) : null;
        comment4 = comments.size() > 3 ? comments.get(3) : null;
        comment5 = comments.size() > 4 ? comments.get(4) : null;
    }

    /** The qualifier ids stored comma-separated in qualifiersId. */
    public String[] getQualifiersIdArray() {
        // A null or empty qualifiersId yields an empty array rather than a one-element array
        // holding "". Otherwise the string is split on commas, so "3,7" gives ["3","7"].
        return TextUtils.isEmpty(qualifiersId) ? new String[0] : TextUtils.split(qualifiersId, ",");
    }

    public void setQualifiersIdArray(List<String> qualifiersIds) {
        // Joins with commas, so ["3","7"] becomes "3,7" and an empty list becomes "", which the
        // getter reads back as no ids. An id that itself contains a comma would come back split in
        // two. The list must not be null.
        qualifiersId = TextUtils.join(",", qualifiersIds);
    }

}
