package com.alsadex.modules.preference;

import android.content.DialogInterface;

/**
 * Cancel button of the sign-out confirmation; it only dismisses.
 */
class GEPreferencesFragment$6$1 implements DialogInterface.OnClickListener {
    final GEPreferencesFragment$6 this$1;

    GEPreferencesFragment$6$1(GEPreferencesFragment$6 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
