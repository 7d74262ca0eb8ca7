package com.alsadex.modules.preference;

import android.preference.Preference;

import com.alsadex.common.ui.dialogs.LicensesDialog;

/**
 * Opens the licenses dialog when the licenses preference is tapped.
 */
class GEPreferencesFragment$1 implements Preference.OnPreferenceClickListener {
    final GEPreferencesFragment this$0;

    GEPreferencesFragment$1(GEPreferencesFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LicensesDialog.newInstance().createDialog(this.this$0.getActivity()).show();
        // Returning true marks the click as handled.
        return true;
    }
}
