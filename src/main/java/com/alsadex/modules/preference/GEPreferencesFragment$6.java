package com.alsadex.modules.preference;

import android.app.AlertDialog;
import android.preference.Preference;

import com.alsadex.Application;
import com.alsadex.jfhod.R;

/**
 * Asks for confirmation before signing out of the profile.
 */
class GEPreferencesFragment$6 implements Preference.OnPreferenceClickListener {
    final GEPreferencesFragment this$0;

    GEPreferencesFragment$6(GEPreferencesFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.this$0.getActivity());
        alertDialogBuilder.setMessage(this.this$0.getString(R.string.sign_out_confirmation));
        alertDialogBuilder.setNegativeButton(Application.getInstance().getString(R.string.cancel), new GEPreferencesFragment$6$1(this));
        alertDialogBuilder.setPositiveButton(Application.getInstance().getString(R.string.ok), new GEPreferencesFragment$6$2(this));
        alertDialogBuilder.create().show();
        // The click is handled; sign-out starts only from the dialog's confirm button.
        return true;
    }
}
