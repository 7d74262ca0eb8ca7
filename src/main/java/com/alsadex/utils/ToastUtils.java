/*
 * Shows a short toast just under a given view, using the view's visible rectangle on screen and
 * the screen width.
 */
package com.alsadex.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Toasts placed next to the view they describe, as for the hint of an action button.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Shows the text just below the view, horizontally centred on it.
     */
    public static void showToastNearView(Context context, CharSequence text, View view) {
        Rect frame = new Rect();
        view.getGlobalVisibleRect(frame);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The x offset counts from the screen centre. For example, a view centred at 900 on a
        // 1080-pixel screen gives 900 - 540 = 360. The y offset is the view's bottom edge,
        // measured from the top.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, frame.centerX() - screenWidth / 2, frame.bottom);
        toast.show();
    }
}
