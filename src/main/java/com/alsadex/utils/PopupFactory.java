/*
 * Builds the app's alert bars with AppMsg, from the app's string resources and its alert style,
 * and shows them. The create methods only build a popup, and showPopup displays it.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.devspark.appmsg.AppMsg;
import com.alsadex.jfhod.R;

/**
 * The app's alert popups (AppMsg bars at the top of the screen).
 */
public final class PopupFactory {

    private PopupFactory() {
    }

    /**
     * Shows the popup; it dismisses itself once its duration is over.
     */
    public static void showPopup(AppMsg popup) {
        // No extra timing is set here; the duration is whatever the popup was built with.
        popup.show();
    }

    /**
     * Tells that the account's email address must be confirmed first; shown in parent when one is given.
     */
    public static AppMsg createEmailConfirmationPopup(Activity activity, ViewGroup parent) {
        AppMsg message = AppMsg.makeText(activity, activity.getString(R.string.popup_email_not_confirmed),
                AppMsg.STYLE_ALERT);
        // Without a parent, AppMsg places the bar in its default spot in the activity.
        if (parent != null) {
            message.setParent(parent);
        }
        return message;
    }

    /**
     * Asks to turn Bluetooth on so that nearby beacons can be detected.
     */
    public static AppMsg createBluetoothPopup(Activity activity) {
        // Only shows the message; turning Bluetooth on is left to the user.
        return AppMsg.makeText(activity, activity.getString(R.string.popup_bluetooth_off),
                AppMsg.STYLE_ALERT);
    }
}
