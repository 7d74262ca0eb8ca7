/*
 * Carries a message text and a ResultType, and shows the text in a CustomDialog that has a single
 * OK button which dismisses it.
 */
package com.alsadex.entities;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.jfhod.R;

public class ResultMessage {

    private String message;
    private ResultType resultType;

    public ResultMessage(String aMessage, ResultType aResultType) {
        message = aMessage;
        resultType = aResultType;
    }

    public ResultMessage() {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultType(ResultType resultType) {
        this.resultType = resultType;
    }

    public void show(final FragmentManager fragmentManager) {
        final CustomDialog customDialog = CustomDialog.newInstance(null, message, true);
        // The button label comes from the app's ok string resource through
        // Application.getInstance, so the application instance must exist before show is called.
        customDialog.setPositiveButton(Application.getInstance().getString(R.string.ok), new DialogCallback() {
            @Override
            public void onDialogEvent(Dialog dialog) {
                dialog.dismiss();
            }
        });

        // The dialog is added under the tag "resultmessagedialog", so it can be found again by
        // that tag through the same FragmentManager.
        customDialog.show(fragmentManager, "resultmessagedialog");
    }
}
