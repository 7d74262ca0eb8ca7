package com.alsadex.modules.preference;

import android.content.DialogInterface;

/**
 * Cancel button of the clear-cache confirmation; it only dismisses.
 */
class GEPreferencesFragment$5$1 implements DialogInterface.OnClickListener {
    final GEPreferencesFragment$5 this$1;

    GEPreferencesFragment$5$1(GEPreferencesFragment$5 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
