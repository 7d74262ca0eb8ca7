/*
 * dpToPx converts density-independent pixels using the display metrics and truncates the result,
 * so 3 dp at density 1.5 gives 4.5 and is returned as 4.
 */
package com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
