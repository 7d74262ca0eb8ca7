/*
 * Holds a section row's four child views, looked up once by SectionListAdapter and kept as the row
 * tag.
 */
package com.alsadex.modules.myvisit.list;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.textviews.SubtitableTextView;

class SectionViewHolder {
    public ImageView icon;
    public TextView count;
    public SubtitableTextView name;
    public RelativeLayout lockIcon;
}
