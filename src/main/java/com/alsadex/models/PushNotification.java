/*
 * Push notification record bound from the JSON keys id, title, message, date, module, target,
 * pushCode and status, with unknown keys ignored. It is Parcelable so it can be handed between
 * Android components. The Parcel constructor reads the eight fields in the order writeToParcel
 * writes them, and Android rebuilds instances through CREATOR.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Status: 0 new, 1 seen, 2 read, 3 hidden from the list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushNotification implements Parcelable {

    @JsonProperty("id")
    protected String id;

    @JsonProperty("title")
    protected String title;

    @JsonProperty("message")
    protected String message;

    /**
     * Stored as sent, with no conversion, so its unit is whatever the payload uses; null when
     * absent.
     */
    @JsonProperty("date")
    protected Long date;

    @JsonProperty("module")
    protected String module;

    @JsonProperty("target")
    protected String target;

    @JsonProperty("pushCode")
    protected String pushCode;

    /**
     * Boxed Integer that is null when the payload omits it; compare with equals, or unbox only
     * after a null check.
     */
    @JsonProperty("status")
    protected Integer status;

    public PushNotification() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPushCode() {
        return pushCode;
    }

    public void setPushCode(String pushCode) {
        this.pushCode = pushCode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Must mirror writeToParcel field for field; status is read as an Integer to match the Integer
     * written last.
     */
    protected PushNotification(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        date = (Long) in.readValue(Long.class.getClassLoader());
        module = (String) in.readValue(String.class.getClassLoader());
        target = (String) in.readValue(String.class.getClassLoader());
        pushCode = (String) in.readValue(String.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag for each value and accepts null, so any field may be
        // missing and still survive the round trip.
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(message);
        dest.writeValue(date);
        dest.writeValue(module);
        dest.writeValue(target);
        dest.writeValue(pushCode);
        dest.writeValue(status);
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public static final and
     * be named CREATOR.
     */
    public static final Parcelable.Creator<PushNotification> CREATOR = new Parcelable.Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel source) {
            return new PushNotification(source);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };
}
