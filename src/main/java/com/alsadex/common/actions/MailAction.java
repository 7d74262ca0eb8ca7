/*
 * Click action that passes the stored email address to IntentLauncher.openMail. An exception
 * during the launch is logged with the address and swallowed, so it does not reach the caller.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.utils.IntentLauncher;

import com.alsadex.logging.Logger;

public class MailAction implements ClickAction {

    private String email;
    private Context context;

    public MailAction(Context context, String email) {
        this.email = email;
        this.context = context;
    }

    @Override
    public void execute() {
        try {
            IntentLauncher.openMail(context, email);
        } catch (Exception e) {
            Logger.error(e, "Unable to launch Mail activity with mail %s", email);
        }
    }
}
