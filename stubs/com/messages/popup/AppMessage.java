// Stand-in for AppMsg under a second renamed package: a com.popup.message.AppMessage.
package com.messages.popup;

import android.app.Activity;

import com.devspark.appmsg.AppMsg;

public class AppMessage extends com.popup.message.AppMessage {

    public AppMessage(Activity context) {
        super(context);
    }

    public static AppMessage makeText(Activity context, CharSequence text, AppMsg.Style style) {
        AppMessage msg = new AppMessage(context);
        msg.setUp(text, style);
        return msg;
    }
}
