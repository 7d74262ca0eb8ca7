/*
 * Models a home-screen button built on HomeButtonBase, adding a Bundle of extras that is held only
 * in memory. Parcel conversion carries the id, event id, title, icon and module. Jackson ignores
 * unknown JSON properties when binding it.
 */
package com.alsadex.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeButton extends HomeButtonBase {

    public static final String DISPLAY_LOCK = "lock";
    /**
     * The extras are not written to the Parcel, so a button rebuilt from a Parcel has null extras.
     */
    private Bundle mExtras;

    public HomeButton() {
    }

	public HomeButton(Long id) {
		super(id);

	}

	public HomeButton(Long id, Long evt_id, String title, String icon, String module, String subtitle, String colorFilterString, Integer position, Integer order, String display, Boolean authRequired, String moduleId, Integer prio, Boolean isVisible, Integer colorFilter) {
		super(id, evt_id, title, icon, module, subtitle, colorFilterString, position, order, display, authRequired, moduleId, prio, isVisible, colorFilter);
	}

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }

    public Bundle getExtras() {
        return mExtras;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reading order in the private Parcel constructor;
		// writeValue lets null values round-trip.
		dest.writeValue(id);
		dest.writeValue(evt_id);
		dest.writeValue(title);
		dest.writeValue(icon);
		dest.writeValue(module);
	}

    public static final Parcelable.Creator<HomeButton> CREATOR = new Parcelable.Creator<HomeButton>() {
        @Override
		public HomeButton createFromParcel(Parcel source) {
			return new HomeButton(source);
		}

        @Override
		public HomeButton[] newArray(int size) {
			return new HomeButton[size];
		}
    };

	/**
	 * Fields that are not read here keep their default values in the rebuilt button.
	 */
	private HomeButton(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        this.id = (Long) in.readValue(cl);
        this.evt_id = (Long) in.readValue(cl);
        this.title = (String) in.readValue(cl);
        this.icon = (String) in.readValue(cl);
        this.module = (String) in.readValue(cl);
	}

}
