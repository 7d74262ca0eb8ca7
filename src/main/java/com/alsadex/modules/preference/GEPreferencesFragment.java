package com.alsadex.modules.preference;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.alsadex.Application;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.jfhod.R;
import com.alsadex.utils.DeviceUtils;

/**
 * Preference list for version, sync interval, notifications, cache clearing, licenses and
 * sign-out; each action is wired in onCreate.
 */
public class GEPreferencesFragment extends PreferenceFragment
{
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		final SharedPreferences prefs = Application.getInstance().getPrefs();
		final PreferenceScreen prefsScreen = (PreferenceScreen) findPreference("preferenceScreen");
		final Preference version = findPreference("version");
		final CheckBoxPreference notif = (CheckBoxPreference) findPreference("notif_activate");
		final Preference clearCache = findPreference("clear_cache");
		final Preference licenses = findPreference("licenses");
    final Preference disconnect = findPreference("disconnect");
    final PreferenceCategory disconnectCategory = (PreferenceCategory) findPreference("disconnectCategory");

    final ListPreference prefsSync = (ListPreference) findPreference("prefs_sync");
    // The stored list value is an index into the entries, so it must parse as an integer within
    // range or this throws.
    prefsSync.setSummary(prefsSync.getEntries()[Integer.valueOf(prefsSync.getValue())]);

		version.setSummary(DeviceUtils.getAppVersion());

		// Signed-out users never see the disconnect category.
		if (!ProfileModule.getInstance().isLoggedIn()) {
			prefsScreen.removePreference(disconnectCategory);
		}

		// Licenses is the only preference checked for null, so the XML may omit it.
		if (licenses != null) {
			licenses.setOnPreferenceClickListener(new GEPreferencesFragment$1(this));
		}

    prefsSync.setOnPreferenceChangeListener(new GEPreferencesFragment$2(this));

		version.setOnPreferenceClickListener(new GEPreferencesFragment$3(this));

		notif.setOnPreferenceChangeListener(new GEPreferencesFragment$4(this, prefs));

		clearCache.setOnPreferenceClickListener(new GEPreferencesFragment$5(this));

		disconnect.setOnPreferenceClickListener(new GEPreferencesFragment$6(this));
	}
}
