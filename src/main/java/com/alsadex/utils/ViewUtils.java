/*
 * Enables or disables matching views in a view tree.
 */
package com.alsadex.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View tree helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Enables or disables every view of the given type in the tree under root, root included.
     */
    public static void setEnabledRecursive(Class<? extends View> type, View root, boolean enabled) {
        // isInstance also matches subclasses, so passing View.class changes every view.
        if (type.isInstance(root)) {
            root.setEnabled(enabled);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Goes through every child and its own children in turn, so nested groups are reached
            // at any depth.
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursive(type, group.getChildAt(i), enabled);
            }
        }
    }
}
