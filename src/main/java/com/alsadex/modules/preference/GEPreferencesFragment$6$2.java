package com.alsadex.modules.preference;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.alsadex.Application;
import com.alsadex.jfhod.R;

/**
 * Confirm button for sign-out: shows a blocking progress dialog and signs out on a new thread.
 */
class GEPreferencesFragment$6$2 implements DialogInterface.OnClickListener {
    final GEPreferencesFragment$6 this$1;

    GEPreferencesFragment$6$2(GEPreferencesFragment$6 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.this$1.this$0.progressDialog = new ProgressDialog(this.this$1.this$0.getActivity());
        this.this$1.this$0.progressDialog.setMessage(Application.getInstance().getString(R.string.loading));
        // Not cancelable, so the user cannot leave while sign-out is running.
        this.this$1.this$0.progressDialog.setCancelable(false);
        this.this$1.this$0.progressDialog.show();
        new Thread(new GEPreferencesFragment$6$2$1(this)).start();
    }
}
