/*
 * Builds update dialogs on top of CustomDialog, reading title and button text from the
 * Application's string resources. createDialog gives a plain dialog wired through configureDialog,
 * whose second button also calls clearUpnetError on the UpdateManager for the current event id.
 * createUpdateDialog turns an UpdateInfo into an accept or decline prompt showing the combined
 * messages and download size.
 */
package com.alsadex.modules;

import android.app.Dialog;
import android.text.format.Formatter;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.common.values.UpdateInfo;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.eventinit.UpdateManager;
import com.alsadex.jfhod.R;

public class UpdateDialogs {

    public static CustomDialog createDialog(String title, String message) {
        CustomDialog dialog = CustomDialog.newInstance(title, message);
        configureDialog(dialog);
        return dialog;
    }

    public static void configureDialog(final CustomDialog dialog) {
        dialog.setPositiveButton(Application.getInstance().getString(R.string.ok));
        dialog.setPositiveCallback(new DialogCallback() {
            @Override
            public void onDialogEvent(Dialog d) {
                d.dismiss();
            }
        });
        dialog.setNegativeButton(Application.getInstance().getString(R.string.stop_remind_me));
        dialog.setNegativeCallback(new DialogCallback() {
            @Override
            public void onDialogEvent(Dialog d) {
                UpdateManager.getInstance(Application.getInstance().getCurrentEventId()).clearUpnetError();
                d.dismiss();
            }
        });
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
    }

    /**
     * The messages are null when only the v4 document has a new version; otherwise the array has
     * two slots, either of which may be null. Each size must parse as a float, or a
     * NumberFormatException is thrown.
     */
    public static CustomDialog createUpdateDialog(UpdateInfo updateInfo) {
        UpdateMessage[] updateMessages = updateInfo.messages != null ? updateInfo.messages : new UpdateMessage[2];
        String message = "";
        // Sizes are summed as floats but truncated to long before the multiplication by 1024: 1.5
        // and 2.7 give 4.2, then 4, then 4096 bytes.
        float updateSize = 0;
        if(updateMessages[0] != null) {
            updateSize += Float.parseFloat(updateMessages[0].getSize());
            message += updateMessages[0].getMessage();
        }
        if(updateMessages[1] != null) {
            updateSize += Float.parseFloat(updateMessages[1].getSize());
            // A newline separates the two texts only when the text so far is non-empty, so a lone
            // second message has no leading blank line.
            message += (message.length() > 0 ? "\n" : "") + updateMessages[1].getMessage();
        }

        // Sizes are given in kilobytes
        String size = Formatter.formatShortFileSize(Application.getInstance(), (long) updateSize * 1024);

        // With no messages the body starts with the newline before the size label. Unlike
        // configureDialog, no button callbacks are attached here.
        CustomDialog dialog = CustomDialog.newInstance(Application.getInstance().getString(R.string.update_available), message + "\n" + Application.getInstance().getString(R.string.update_size) + size);
        dialog.setNegativeButton(Application.getInstance().getString(R.string.decline));
        dialog.setPositiveButton(Application.getInstance().getString(R.string.accept));
        dialog.setCancelable(false);
        return dialog;
    }
}
