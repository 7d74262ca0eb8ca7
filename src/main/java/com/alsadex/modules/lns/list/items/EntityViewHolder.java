/*
 * Caches the views of one entity row so bindView reaches them through the view's tag without
 * repeated lookups.
 */
package com.alsadex.modules.lns.list.items;

import android.view.View;
import android.widget.ImageView;

import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.libs.flipimageview.FlipImageView;

class EntityViewHolder {
    SubtitableTextView nameView;
    FlipImageView starView;
    ImageView iconView;
    ImageView lightView;
    View colorIndicator;
}
