// Stand-in for AppMsg under a renamed package: an AppMsg (via com.c.a.a_2) with STYLE_ERROR = AppMsg.STYLE_ALERT.
package com.popup.message;

import android.app.Activity;

import com.c.a.a_2;
import com.c.a.b_2;

public class AppMessage extends a_2 {

    public static final b_2 STYLE_ERROR = a_2.a;

    public AppMessage(Activity context) {
        super(context);
    }

    public static AppMessage makeText(Activity context, CharSequence text, b_2 style) {
        AppMessage msg = new AppMessage(context);
        msg.setUp(text, style);
        return msg;
    }
}
