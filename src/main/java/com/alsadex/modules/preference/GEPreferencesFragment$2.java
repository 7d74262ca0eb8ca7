package com.alsadex.modules.preference;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Keeps the sync list summary in step with the chosen entry.
 */
class GEPreferencesFragment$2 implements Preference.OnPreferenceChangeListener {
    final GEPreferencesFragment this$0;

    GEPreferencesFragment$2(GEPreferencesFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new value is an index into the entries, as in the fragment's initial summary.
        preference.setSummary(((ListPreference)preference).getEntries()[Integer.valueOf(newValue.toString())].toString());
        return true;
    }
}
