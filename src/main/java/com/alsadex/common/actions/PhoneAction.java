/*
 * Click action that passes the stored phone number to IntentLauncher.openPhone. Any exception
 * thrown by the launch is caught, and the error is logged together with the number instead of
 * being rethrown.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.utils.IntentLauncher;

import com.alsadex.logging.Logger;

public class PhoneAction implements ClickAction {

    private String phoneNumber;
    private Context context;

    public PhoneAction(Context context, String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.context = context;
    }

    @Override
    public void execute() {
        try {
            IntentLauncher.openPhone(context, phoneNumber);
        } catch (Exception e) {
            Logger.error(e, "Unable to launch Phone Number activity with number %s", phoneNumber);
        }
    }
}
