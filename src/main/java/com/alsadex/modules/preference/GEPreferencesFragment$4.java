package com.alsadex.modules.preference;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.alsadex.Application;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.IntentLauncher;

/**
 * Stores the notification choice and refreshes push registration for the current event.
 */
class GEPreferencesFragment$4 implements Preference.OnPreferenceChangeListener {
    final GEPreferencesFragment this$0;
    final SharedPreferences val$prefs;

    GEPreferencesFragment$4(GEPreferencesFragment this$0, SharedPreferences val$prefs) {
        this.this$0 = this$0;
        this.val$prefs = val$prefs;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Without push support nothing is stored, yet returning true still lets the checkbox
        // change.
        if (DeviceUtils.isPushAvailable(this.this$0.getActivity())) {
            SharedPreferences.Editor editor = this.val$prefs.edit();
            editor.putBoolean("notif_status", ((Boolean)newValue).booleanValue());
            // apply writes asynchronously, so the registration update below may run before the
            // write reaches disk.
            editor.apply();
            IntentLauncher.updatePushRegistration(this.this$0.getActivity(), Application.getInstance().getCurrentEventId());
        }
        return true;
    }
}
