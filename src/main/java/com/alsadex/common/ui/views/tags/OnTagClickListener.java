/*
 * The view passed is the tag itself, so its note can be read from it.
 */
package com.alsadex.common.ui.views.tags;

import android.view.View;

/**
 * Told when a tag of a TagViewContainer is tapped.
 */
public interface OnTagClickListener {
    void onTagClick(View v);
}
