/*
 * Holds one list row's child views and the id of the event it last showed; -1 means the row has
 * not been bound yet.
 */
package com.alsadex.modules.eventslauncher;

import android.view.View;
import android.widget.ImageView;

import com.alsadex.common.ui.views.DotProgressBar;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;

class ViewHolder {
    public SubtitableTextView nameView;
    public ImageView iconView;
    public DotProgressBar progressBar;

    public long eventId = -1;

    public View view;
}
