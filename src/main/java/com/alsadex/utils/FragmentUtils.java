/*
 * Tests whether a fragment is on screen for the user, counting its parent fragments.
 */
package com.alsadex.utils;

import android.support.v4.app.Fragment;

/**
 * Fragment helpers.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * True when the fragment and every parent fragment are added, shown and visible to the user.
     */
    public static boolean isVisible(Fragment fragment) {
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            // A hidden parent, or one whose user-visible hint is false, hides all its children.
            if (!f.isVisible() || !f.getUserVisibleHint()) {
                return false;
            }
        }
        return true;
    }
}
