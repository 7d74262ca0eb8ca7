/*
 * Keeps one modern list row's title, icon and lock views, together with the adapter that created
 * it, so a recycled row can be bound again from its tag.
 */
package com.alsadex.modules.home.designs.suchdesign;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ModernViewHolder {

    final ModernListAdapter adapter;
    TextView title;
    ImageView icon;
    RelativeLayout lockedContainer;
    ImageView lockIcon;

    ModernViewHolder(ModernListAdapter adapter) {
        this.adapter = adapter;
    }
}
