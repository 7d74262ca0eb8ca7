/*
 * Models an event's details on InfoEventBase and adds a demo marker held only in memory, a MooBox
 * check on the flags bitmask, and text helpers for the place and the address. The Parcel form is
 * written by writeToParcel and read back by the protected constructor in the same fixed order.
 * Boxed numbers and Booleans are written as primitives, so a null value returns as 0 or false.
 * Several base fields are not part of the Parcel form, including the language list and the state.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.AuthHints;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InfoEvent extends InfoEventBase implements AuthHints {

	public static final String ORDER_ORDER = "order";
	public static final String ORDER_RANDOM = "random";
	public static final String ORDER_RANDOM_ORDER = "randomOrder";
	/**
	 * Bit 0 of flags marks the MooBox as active.
	 */
	private static final int FLAG_MOOBOX = 0x00000001;

	protected InfoEvent(Parcel in) {
		// Reads in exactly the order writeToParcel writes; because id is written with writeLong, a
		// null id throws NullPointerException when writing.
		id = in.readLong();
		lang = in.readString();
		type = in.readString();
		icon = in.readString();
		splash = in.readString();
		spimg = in.readString();
		sptime = in.readInt();
		splink = in.readString();
		// Any non-zero byte reads as true; a null written earlier comes back as false.
		spreload = in.readByte() != 0x00;
		timezone = in.readString();
		name = in.readString();
		password = in.readString();
		distitle = in.readString();
		discontent = in.readString();
		venue = in.readString();
		address = in.readString();
		country = in.readString();
		city = in.readString();
		lat = in.readFloat();
		lgt = in.readFloat();
        flags = in.readInt();
		// The dates use readValue, so null dates survive the round trip.
		start = (Date) in.readValue(getClass().getClassLoader());
		end = (Date) in.readValue(getClass().getClassLoader());
		splashSponsorOrder = in.readString();
		splashSponsorReload = in.readByte() != 0x00;
	}

	public InfoEvent() {
	}

	public InfoEvent(Long id) {
		super(id);

	}

	public InfoEvent(Long id, String lang, String type, String icon,
			String splash, String spimg, List<String> lng, String spimgName,
			Integer sptime, String splink, Boolean spreload, String timezone,
			String name, Date start, Date end, String venue, String distitle,
			String discontent, String address, String country, String state,
			String city, Float lat, Float lgt, Integer flags,
			String splashSponsorOrder, Boolean splashSponsorReload, Boolean visible,
            String sponsorOrderType, String sponsorRandomOrder,
            Boolean isPublic, Long parentId) {
		super(id, lang, type, icon, splash, spimg, lng, spimgName, sptime,
				splink, spreload, timezone, name, start, end, venue, distitle,
				discontent, address, country, state, city, lat, lgt, flags,
				splashSponsorOrder, splashSponsorReload, visible, sponsorOrderType,
				sponsorRandomOrder, isPublic, parentId);
	}

	/**
	 * Not written to the Parcel, so it resets to false when the event is rebuilt from one.
	 */
	private boolean isDemo;

	public boolean isDemo() {
		return isDemo;
	}

	public void setDemo(boolean demo) {
		isDemo = demo;
	}

	public String getPlacesScreen() {
		String ret = "";

		// Example: city "Lyon" and country "France" give "Lyon (France)"; only the city gives
		// "Lyon", only the country gives "France", and neither gives "".
		if (this.getCity() != null && this.getCity().length() > 0) {
			ret = ret + this.getCity();
		}

		if (this.getCity() != null && this.getCity().length() > 0
				&& this.getCountry() != null && this.getCountry().length() > 0)
			ret = ret + " (";

		if (this.getCountry() != null && this.getCountry().length() > 0)
			ret = ret + this.getCountry();

		if (this.getCity() != null && this.getCity().length() > 0
				&& this.getCountry() != null && this.getCountry().length() > 0)
			ret = ret + ")";

		return ret;
	}

	public String getCompleteAddress() {
		String ret = "";

		// Each non-null part is followed by a space, so the result keeps a trailing space; if both
		// parts are null the result is "".
		if (this.getVenue() != null)
			ret += this.getVenue() + " ";
		if (this.getAddress() != null)
			ret += this.getAddress() + " ";

		return ret;
	}

    /**
     * Is the MooBox is activated in the event
     *
     * @return true if activated, false otherwise
     */
    public boolean isMooBoxActivated() {
        // A null flags value counts as off; for example, flags 3 gives true and flags 2 gives
        // false.
        return flags != null && (flags & FLAG_MOOBOX) != 0;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(lang);
		dest.writeString(type);
		dest.writeString(icon);
		dest.writeString(splash);
		dest.writeString(spimg);
		// Null sptime, lat, lgt and flags are written as 0, and null Booleans are written as the
		// byte 0x00.
		dest.writeInt(sptime == null ? 0 : sptime);
		dest.writeString(splink);
		dest.writeByte((byte) (Boolean.TRUE.equals(spreload) ? 0x01 : 0x00));
		dest.writeString(timezone);
		dest.writeString(name);
		dest.writeString(password);
		dest.writeString(distitle);
		dest.writeString(discontent);
		dest.writeString(venue);
		dest.writeString(address);
		dest.writeString(country);
		dest.writeString(city);
		dest.writeFloat(lat == null ? 0 : lat);
		dest.writeFloat(lgt == null ? 0 : lgt);
        dest.writeInt(this.flags == null ? 0 : this.flags);
		dest.writeValue(start);
		dest.writeValue(end);
		dest.writeString(splashSponsorOrder);
		dest.writeByte(Boolean.TRUE.equals(splashSponsorReload) ? (byte) 0x01
				: (byte) 0x00);
	}

	public static final Parcelable.Creator<InfoEvent> CREATOR = new Parcelable.Creator<InfoEvent>() {
		@Override
		public InfoEvent createFromParcel(Parcel in) {
			return new InfoEvent(in);
		}

		@Override
		public InfoEvent[] newArray(int size) {
			return new InfoEvent[size];
		}
	};

}
