package com.alsadex.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.devspark.appmsg.AppMsg;
import com.messages.popup.AppMessage;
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
        popup.show();
    }

    /**
     * Tells that the account's email address must be confirmed first; shown in parent when one is given.
     */
    public static AppMessage createEmailConfirmationPopup(Activity activity, ViewGroup parent) {
        AppMessage message = AppMessage.makeText(activity, activity.getString(R.string.popup_email_not_confirmed),
                AppMessage.STYLE_ERROR);
        if (parent != null) {
            message.setParent(parent);
        }
        return message;
    }

    /**
     * Asks to turn Bluetooth on so that nearby beacons can be detected.
     */
    public static com.popup.message.AppMessage createBluetoothPopup(Activity activity) {
        return com.popup.message.AppMessage.makeText(activity, activity.getString(R.string.popup_bluetooth_off),
                com.popup.message.AppMessage.STYLE_ERROR);
    }
}
