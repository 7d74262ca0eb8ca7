/*
 * Design entity read from JSON with unknown properties skipped, and made Parcelable so it can pass
 * between Android components. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order, because values are read back by position. Only id, the color and
 * background fields, evt_id, mod_id and type are written. The title and font fields are neither
 * written nor restored.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Design extends DesignBase {

    public Design() {
    }

    public Design(Long id) {
        super(id);
    }

    public Design(Long id, String hbgColor, String htxtColor, String ctxtColor, String cbgColor, String cbgImage, String coddColor, String cevenColor, String chColor, String cselColor, Long evt_id, Long mod_id, Integer type, String titleColor, String titleImage, String fontFamily, String fontStyle, String defaultFont, String menuFont, String headerFont, String sectionFont) {
        super(id, hbgColor, htxtColor, ctxtColor, cbgColor, cbgImage, coddColor, cevenColor, chColor, cselColor, evt_id, mod_id, type, titleColor, titleImage, fontFamily, fontStyle, defaultFont, menuFont, headerFont, sectionFont);
    }


    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip, and the
        // reader casts each value back to the same type.
        dest.writeValue(this.id);
        dest.writeValue(this.hbgColor);
        dest.writeValue(this.htxtColor);
        dest.writeValue(this.ctxtColor);
        dest.writeValue(this.cbgColor);
        dest.writeValue(this.cbgImage);
        dest.writeValue(this.coddColor);
        dest.writeValue(this.cevenColor);
        dest.writeValue(this.chColor);
        dest.writeValue(this.cselColor);
        dest.writeValue(this.evt_id);
        dest.writeValue(this.mod_id);
        dest.writeValue(this.type);
    }

    private Design(Parcel in) {
        // Reads in exactly the order writeToParcel wrote, id first and type last; reading out of
        // order would cast a value to the wrong type.
        ClassLoader classLoader = getClass().getClassLoader();

        this.id = (Long) in.readValue(classLoader);
        this.hbgColor = (String) in.readValue(classLoader);
        this.htxtColor = (String) in.readValue(classLoader);
        this.ctxtColor = (String) in.readValue(classLoader);
        this.cbgColor = (String) in.readValue(classLoader);
        this.cbgImage = (String) in.readValue(classLoader);
        this.coddColor = (String) in.readValue(classLoader);
        this.cevenColor = (String) in.readValue(classLoader);
        this.chColor = (String) in.readValue(classLoader);
        this.cselColor = (String) in.readValue(classLoader);
        this.evt_id = (Long) in.readValue(classLoader);
        this.mod_id = (Long) in.readValue(classLoader);
        this.type = (Integer) in.readValue(classLoader);
    }

    /**
     * Android reads this static CREATOR field to rebuild Design objects from a parcel; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<Design> CREATOR = new Parcelable.Creator<Design>() {
        @Override
        public Design createFromParcel(Parcel source) {
            return new Design(source);
        }

        @Override
        public Design[] newArray(int size) {
            return new Design[size];
        }
    };
}
