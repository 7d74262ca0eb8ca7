/*
 * Models a top-bar home button on top of HomeTopButtonBase; its Parcel form carries only the id,
 * event id, icon and module. Jackson ignores unknown JSON properties when binding it.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeTopButton extends HomeTopButtonBase {

	public HomeTopButton() {}

	public HomeTopButton(Long id) {
		super(id);

	}

	public HomeTopButton(Long id, Long evt_id, String title, String icon, String module, String subtitle, Integer position, Integer order, Integer prio, String colorFilterString, Integer colorFilter) {
		super(id, evt_id, title, icon, module, subtitle, position, order, prio, colorFilterString, colorFilter);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the private Parcel constructor; the title is not written,
		// so it is null after a round trip.
		dest.writeValue(id);
		dest.writeValue(evt_id);
		dest.writeValue(icon);
		dest.writeValue(module);
	}

	/**
	 * Parcelable requires this static CREATOR to rebuild buttons and arrays of buttons.
	 */
	public static final Parcelable.Creator<HomeTopButton> CREATOR = new Parcelable.Creator<HomeTopButton>() {
		public HomeTopButton createFromParcel(Parcel source) {
			return new HomeTopButton(source);
		}

		public HomeTopButton[] newArray(int size) {
			return new HomeTopButton[size];
		}
	};

	private HomeTopButton(Parcel in) {
		ClassLoader cl = getClass().getClassLoader();
		this.id = (Long) in.readValue(cl);
		this.evt_id = (Long) in.readValue(cl);
		this.icon = (String) in.readValue(cl);
		this.module = (String) in.readValue(cl);
	}

}
