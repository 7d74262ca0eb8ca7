package com.alsadex.libs.delegateadapter;

import android.widget.ImageView;

import com.alsadex.common.ui.views.textviews.SubtitableTextView;

/**
 * Built by ViewType.TEXT_IMAGEVIEW from the children with ids textview and imageview.
 */
public class AbstractViewHolder$TextViewImageViewHolder implements AbstractViewHolder {
    public ImageView imageView;
    public SubtitableTextView textView;
}
