/*
 * Keeps one dashboard grid cell's child views so a recycled cell can be bound again without
 * looking them up.
 */
package com.alsadex.modules.home.designs.classic;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DashboardViewHolder {
    public ImageView icon;
    public TextView title;
    public RelativeLayout lockedContainer;
    public ImageView lockIcon;
}
