/*
 * Recolours drawables with a colour filter.
 */
package com.alsadex.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Drawable helpers.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * A copy of the drawable painted in the colour (its shape kept); the original is not changed.
     */
    public static Drawable tint(Drawable drawable, int color) {
        // mutate gives the drawable its own state, so the filter does not reach other drawables
        // from the same resource.
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }
}
