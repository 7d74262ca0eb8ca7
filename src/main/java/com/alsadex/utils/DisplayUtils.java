/*
 * Converts between dp, pixels and scaled text pixels with the application context's display
 * metrics, read fresh on each call, and gives the screen size through the window manager.
 */
package com.alsadex.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Unit conversions and screen size, from the application's display metrics.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(int dp) {
        // The product with the density is rounded: 10 dp at density 1.5 is 15 px, at 1.33 it is
        // 13.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getMetrics()));
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }

    /**
     * Turns a text size in pixels (a dimension) into the scaled-pixel value setTextSize expects.
     */
    public static float scaleTextSize(float px) {
        // Example: 42 px at a scaled density of 3 gives 14.
        return px / getMetrics().scaledDensity;
    }

    /**
     * The real size of the default display in pixels.
     */
    public static Point getScreenSize() {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) BaseContextInitializer.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // The display fills the point in place.
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static Point getInstance() {
        return getScreenSize();
    }

    static DisplayMetrics getMetrics() {
        return BaseContextInitializer.getContext().getResources().getDisplayMetrics();
    }
}
