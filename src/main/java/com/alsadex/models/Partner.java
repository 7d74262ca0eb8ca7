/*
 * Partner record with contact details, linked to an event through evt_id, and Parcelable so it can
 * be passed between Android components. The Parcel constructor and writeToParcel must list the
 * eight fields in the same order, and CREATOR rebuilds instances from that stream. The class
 * carries no JSON annotations.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Partner implements Parcelable {

    protected Long id;

    /**
     * Event key held as a nullable Long; nothing here checks that the event exists.
     */
    protected Long evt_id;

    protected String name;

    protected String icon;

    protected String desc;

    protected String tel;

    protected String mail;

    protected String web;

    public Partner() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    /**
     * Reads back in writeToParcel's order; a field added or moved on only one side shifts every
     * later value, so the casts fail or data lands in the wrong field.
     */
    protected Partner(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        evt_id = (Long) in.readValue(Long.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        icon = (String) in.readValue(String.class.getClassLoader());
        desc = (String) in.readValue(String.class.getClassLoader());
        tel = (String) in.readValue(String.class.getClassLoader());
        mail = (String) in.readValue(String.class.getClassLoader());
        web = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and accepts null, so absent fields come back as
        // null after the round trip.
        dest.writeValue(id);
        dest.writeValue(evt_id);
        dest.writeValue(name);
        dest.writeValue(icon);
        dest.writeValue(desc);
        dest.writeValue(tel);
        dest.writeValue(mail);
        dest.writeValue(web);
    }

    /**
     * Android looks this field up by name when unparcelling; it must remain public static final
     * CREATOR.
     */
    public static final Parcelable.Creator<Partner> CREATOR = new Parcelable.Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel source) {
            return new Partner(source);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };
}
