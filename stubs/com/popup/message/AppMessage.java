// Stand-in for AppMsg under a renamed package: an AppMsg (com.devspark.appmsg.AppMsg) with STYLE_ERROR = AppMsg.STYLE_ALERT.
package com.popup.message;

import android.app.Activity;

import com.devspark.appmsg.AppMsg;

public class AppMessage extends AppMsg {

    public static final AppMsg.Style STYLE_ERROR = AppMsg.STYLE_ALERT;

    public AppMessage(Activity context) {
        super(context);
    }

    /** Takes the view and duration AppMsg.makeText builds for this text and style. */
    protected void setUp(CharSequence text, Style style) {
        AppMsg made = AppMsg.makeText(getActivity(), text, style);
        setView(made.getView());
        setDuration(made.getDuration());
        setFloating(made.isFloating());
    }

    public static AppMessage makeText(Activity context, CharSequence text, AppMsg.Style style) {
        AppMessage msg = new AppMessage(context);
        msg.setUp(text, style);
        return msg;
    }
}
