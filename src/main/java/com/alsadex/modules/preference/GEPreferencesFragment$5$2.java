package com.alsadex.modules.preference;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.alsadex.Application;
import com.alsadex.jfhod.R;

/**
 * Confirm button for clearing the cache: blocks the UI with a progress dialog and resets off the
 * main thread.
 */
class GEPreferencesFragment$5$2 implements DialogInterface.OnClickListener {
    final GEPreferencesFragment$5 this$1;

    GEPreferencesFragment$5$2(GEPreferencesFragment$5 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.this$1.this$0.progressDialog = new ProgressDialog(this.this$1.this$0.getActivity());
        this.this$1.this$0.progressDialog.setMessage(Application.getInstance().getString(R.string.loading));
        // Not cancelable, because the reset ends in a process restart and must not be interrupted.
        this.this$1.this$0.progressDialog.setCancelable(false);
        this.this$1.this$0.progressDialog.show();
        new Thread(new GEPreferencesFragment$5$2$1(this)).start();
    }
}
