/*
 * Calendar event record, filled from JSON with unknown keys ignored and the id excluded, and
 * Parcelable so it can be passed between Android components. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, with both dates carried as nullable
 * millisecond Longs. Android rebuilds instances through CREATOR. getNbHours derives a duration
 * from the two dates.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaEvent implements Parcelable {

    @JsonIgnore
    protected Long id;

    protected Long nameId;

    protected String name;

    protected String desc;

    protected String company;

    protected String user;

    protected String location;

    protected Date startDate;

    protected Date endDate;

    protected String target;

    protected String targettype;

    public MyAgendaEvent() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNameId() {
        return nameId;
    }

    public void setNameId(Long nameId) {
        this.nameId = nameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargettype() {
        return targettype;
    }

    public void setTargettype(String targettype) {
        this.targettype = targettype;
    }

    /**
     * Reads each value in writeToParcel's order; adding or moving a field on only one side shifts
     * every later value, so the casts fail or data lands in the wrong field.
     */
    protected MyAgendaEvent(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        nameId = (Long) in.readValue(Long.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        desc = (String) in.readValue(String.class.getClassLoader());
        company = (String) in.readValue(String.class.getClassLoader());
        user = (String) in.readValue(String.class.getClassLoader());
        location = (String) in.readValue(String.class.getClassLoader());
        // Dates travel as Long millis from getTime(); a null Long restores a null Date, not the
        // epoch.
        Long startDateTime = (Long) in.readValue(Long.class.getClassLoader());
        startDate = startDateTime == null ? null : new Date(startDateTime);
        Long endDateTime = (Long) in.readValue(Long.class.getClassLoader());
        endDate = endDateTime == null ? null : new Date(endDateTime);
        target = (String) in.readValue(String.class.getClassLoader());
        targettype = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(nameId);
        dest.writeValue(name);
        dest.writeValue(desc);
        dest.writeValue(company);
        dest.writeValue(user);
        dest.writeValue(location);
        // Boxing the millis through writeValue lets a missing date travel as null, which a
        // primitive long could not express.
        dest.writeValue(startDate == null ? null : startDate.getTime());
        dest.writeValue(endDate == null ? null : endDate.getTime());
        dest.writeValue(target);
        dest.writeValue(targettype);
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public static final and
     * be named CREATOR.
     */
    public static final Parcelable.Creator<MyAgendaEvent> CREATOR = new Parcelable.Creator<MyAgendaEvent>() {
        @Override
        public MyAgendaEvent createFromParcel(Parcel source) {
            return new MyAgendaEvent(source);
        }

        @Override
        public MyAgendaEvent[] newArray(int size) {
            return new MyAgendaEvent[size];
        }
    };

    /** Length of the event in hours, e.g. 1.5 for 90 minutes. */
    public float getNbHours() {
        // Divides the millisecond span by 3600000, the number of milliseconds in an hour, as a
        // float: start 10:00 and end 11:30 give 5400000 / 3600000 = 1.5. Throws
        // NullPointerException if either date is null, and returns a negative value when the end
        // is before the start.
        return (endDate.getTime() - startDate.getTime()) / 3600000f;
    }
}
