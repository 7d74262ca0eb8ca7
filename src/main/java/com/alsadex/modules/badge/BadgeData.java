/*
 * Holds one badge's code, names, type, mail and phone, and persists them for the current event.
 * saveBadge writes each field under a preferences key suffixed with the current event id, the same
 * keys BadgeLoadTask reads back. It then passes a reduced Encounter to SocialCardManager.
 */
package com.alsadex.modules.badge;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.models.Encounter;

public class BadgeData {
	private String code;
	private String firstName;
	private String lastName;
	private String type;
	private String mail;
	private String phone;

	/**
	 * The given badgeId is stored alongside the fields. Code and type go only to preferences, not
	 * into the Encounter.
	 */
	public void saveBadge(String badgeId) {
		SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
		// Key example: with current event id 42 this key is badge_id_evt42. Changing any key
		// format breaks the matching reads in BadgeLoadTask and the edit dialog.
		editor.putString(String.format("badge_id_evt%1$s", Application.getInstance().getCurrentEventId()), badgeId);
		// A null field makes putString remove the key, so BadgeLoadTask's null default reads it
		// back as null.
		editor.putString(String.format("badge_code_evt%1$s", Application.getInstance().getCurrentEventId()), getCode());
		editor.putString(String.format("badge_name_evt%1$s", Application.getInstance().getCurrentEventId()), getLastName());
		editor.putString(String.format("badge_firstname_evt%1$s", Application.getInstance().getCurrentEventId()), getFirstName());
		editor.putString(String.format("badge_type_evt%1$s", Application.getInstance().getCurrentEventId()), getType());
		editor.putString(String.format("badge_mail_evt%1$s", Application.getInstance().getCurrentEventId()), getMail());
		editor.putString(String.format("badge_tel_evt%1$s", Application.getInstance().getCurrentEventId()), getPhone());
		// apply() commits the edits asynchronously, so the Encounter step below does not wait for
		// the write to reach disk.
		editor.apply();

		Encounter minimalEncounter = new Encounter();
		minimalEncounter.setFirstname(firstName);
		minimalEncounter.setLastname(lastName);
		minimalEncounter.setMail(mail);
		minimalEncounter.setPhone(phone);
		minimalEncounter.setBadge(badgeId);
		SocialCardManager.getInstance().saveMyCard(minimalEncounter, true);
	}

	@Override
	public String toString() {
		return "GenericBadge{" +
				"name='" + firstName + " " + lastName + '\'' +
				", code='" + code + '\'' +
				", firstName='" + firstName + '\'' +
				", type='" + type + '\'' +
				", mail='" + mail + '\'' +
				", tel='" + phone + '\'' +
				'}';
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLastName() {
		return lastName;
	}

	public String getCode() {
		return code;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getType() {
		return type;
	}

	public String getMail() {
		return mail;
	}

	public String getPhone() {
		return phone;
	}
}
