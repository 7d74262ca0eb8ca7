// Stand-in for AppMsg's obfuscated name: extends com.devspark.appmsg.AppMsg (a = STYLE_ALERT, d() = cancelAll).
package com.c.a;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.devspark.appmsg.AppMsg;

public class a_2 extends AppMsg {

    public static final b_2 a = new b_2(AppMsg.STYLE_ALERT);

    public a_2(Activity context) {
        super(context);
    }

    /** Takes the view and duration AppMsg.makeText builds for this text and style. */
    protected void setUp(CharSequence text, Style style) {
        AppMsg made = AppMsg.makeText(getActivity(), text, style);
        setView(made.getView());
        setDuration(made.getDuration());
        setFloating(made.isFloating());
    }

    public static a_2 a(Activity context, CharSequence text, b_2 style) {
        a_2 msg = new a_2(context);
        msg.setUp(text, style);
        return msg;
    }

    public static void d() {
        cancelAll();
    }

    public void a(FrameLayout.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
    }

    public void a(ViewGroup parent) {
        setParent(parent);
    }
}
