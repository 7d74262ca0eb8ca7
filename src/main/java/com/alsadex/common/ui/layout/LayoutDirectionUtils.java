/*
 * Stateless static helper whose one check reads only click flags already set on the view.
 */
package com.alsadex.common.ui.layout;

import android.view.View;

/**
 * Helpers for laying out list rows.
 */
public class LayoutDirectionUtils {

    /**
     * A row that reacts to taps gets the item background, which shows the pressed state.
     */
    public static boolean needsItemBackground(View v) {
        return v.isClickable() || v.hasOnClickListeners();
    }
}
