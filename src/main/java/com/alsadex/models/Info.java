/*
 * Models an event's information record on InfoBase: the description and access texts, their
 * display names and the partners name. All seven fields round-trip through a Parcel using
 * writeValue and readValue in one fixed order, which keeps null values. Jackson ignores unknown
 * JSON properties when binding it.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Info extends InfoBase {

	public Info() {}

	public Info(Long id) {
		super(id);

	}

	public Info(Long id, Long evt_id, String desc, String access,
			String descname, String accessname, String partnersname) {
		super(id, evt_id, desc, access, descname, accessname, partnersname);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The sequence must match the reading order in the private Parcel constructor field for
		// field.
		dest.writeValue(id);
		dest.writeValue(evt_id);
		dest.writeValue(desc);
		dest.writeValue(access);
		dest.writeValue(descname);
		dest.writeValue(accessname);
		dest.writeValue(partnersname);
	}

	public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
		@Override
		public Info createFromParcel(Parcel source) {
			return new Info(source);
		}

		@Override
		public Info[] newArray(int size) {
			return new Info[size];
		}
	};

	private Info(Parcel in) {
		ClassLoader cl = getClass().getClassLoader();
		this.id = (Long) in.readValue(cl);
		this.evt_id = (Long) in.readValue(cl);
		this.desc = (String) in.readValue(cl);
		this.access = (String) in.readValue(cl);
		this.descname = (String) in.readValue(cl);
		this.accessname = (String) in.readValue(cl);
		this.partnersname = (String) in.readValue(cl);
	}

}
