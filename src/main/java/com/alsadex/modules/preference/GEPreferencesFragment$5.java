package com.alsadex.modules.preference;

import android.app.AlertDialog;
import android.preference.Preference;

import com.alsadex.Application;
import com.alsadex.jfhod.R;

/**
 * Asks for confirmation before the cache is cleared and the app restarts.
 */
class GEPreferencesFragment$5 implements Preference.OnPreferenceClickListener {
    final GEPreferencesFragment this$0;

    GEPreferencesFragment$5(GEPreferencesFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.this$0.getActivity());
        alertDialogBuilder.setMessage(R.string.settings_clear_cache_confirm);
        alertDialogBuilder.setNegativeButton(Application.getInstance().getString(R.string.cancel), new GEPreferencesFragment$5$1(this));
        alertDialogBuilder.setPositiveButton(Application.getInstance().getString(R.string.ok), new GEPreferencesFragment$5$2(this));
        alertDialogBuilder.create().show();
        // The click is handled; the work starts only from the dialog's confirm button.
        return true;
    }
}
