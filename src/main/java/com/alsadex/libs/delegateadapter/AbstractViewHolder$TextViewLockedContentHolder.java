package com.alsadex.libs.delegateadapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsadex.common.ui.views.textviews.SubtitableTextView;

/**
 * Built by ViewType.TEXT_LINEARLAYOUT from the textview, relativelayout and imageview children.
 */
public class AbstractViewHolder$TextViewLockedContentHolder implements AbstractViewHolder {
    public ImageView            imageView;
    public SubtitableTextView   textView;
    public RelativeLayout       relativeLayout;
}
