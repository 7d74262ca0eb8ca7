package com.alsadex.libs.delegateadapter;

import android.widget.TextView;

import com.alsadex.models.LnsField;

/**
 * Used by TEXT and TEXT_ICON, whose root view is the TextView. lnsField is not set there.
 */
public class AbstractViewHolder$TextViewHolder implements AbstractViewHolder {
    public TextView textView;
    public LnsField lnsField;
}
