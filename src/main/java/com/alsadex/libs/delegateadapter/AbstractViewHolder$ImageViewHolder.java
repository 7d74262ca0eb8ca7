package com.alsadex.libs.delegateadapter;

import android.widget.ImageView;

/**
 * Built by ViewType.MAPVIEW from the child with id imageview.
 */
public class AbstractViewHolder$ImageViewHolder implements AbstractViewHolder {
    public ImageView imageView;
}
