/*
 * Holds the child views of one category row, stored as the row's tag so getView finds them again
 * on reuse without searching.
 */
package com.alsadex.modules.lns.list.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.libs.flipimageview.FlipImageView;

class CategoryViewHolder {
	TextView nameView;
	ImageView iconView;
	RelativeLayout lockIcon;
	View colorIndicator;
    TextView countView;
    FlipImageView starView;
}
