/*
 * Holds a category row's name and count views for view reuse.
 */
package com.alsadex.modules.media.categories;

import android.widget.TextView;

class CategoryViewHolder {
    public TextView nameView;
    public TextView countView;

}
