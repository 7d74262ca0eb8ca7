/*
 * A labeled map point stored as a float latitude and longitude, with a subtitle and a GeolocType,
 * passed between Android components as a Parcel. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them: latitude, longitude, label, subtitle, then the type
 * name. setType and getType override the inherited pair but act on the same inherited type field.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Geoloc extends AbstractGeoloc implements Parcelable, Serializable {
    private float latitude;
    private String label;
    private String subtitle;
    private float longitude;

    public Geoloc(android.os.Parcel in) {
        latitude = in.readFloat();
        longitude = in.readFloat();
        setLabel(in.readString());
        subtitle = in.readString();
        // The type arrives as an enum name, and valueOf needs the exact constant name that
        // writeToParcel wrote.
        type = GeolocType.valueOf(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeString(label);
        dest.writeString(subtitle);
        // The enum is sent as its name string, not by its ordinal, so reordering GeolocType
        // constants does not change what is read back.
        dest.writeString(type == null ? null : type.name());
    }

    public static final Creator<Geoloc> CREATOR = new Creator<Geoloc>() {

        @Override
        public Geoloc createFromParcel(Parcel source) {
            return new Geoloc(source);
        }

        @Override
        public Geoloc[] newArray(int size) {
            return new Geoloc[size];
        }
    };

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void setType(GeolocType type) {
        this.type = type;
    }

    @Override
    public GeolocType getType() {
        return this.type;
    }
}
