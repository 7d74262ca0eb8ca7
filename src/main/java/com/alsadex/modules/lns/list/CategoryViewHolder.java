/*
 * Holds one category row's views, found once when the row is inflated and reused when
 * FilterCategoryAdapter recycles it; fields a row type does not set stay null.
 */
package com.alsadex.modules.lns.list;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
    ViewGroup root;
    TextView title;
    CheckBox checkBox;
    TextView arrow;
    ImageView icon;
}
