package com.alsadex.libs.delegateadapter;

import android.widget.LinearLayout;

import com.alsadex.models.LnsField;

/**
 * Built by ViewType.AUDIOGUIDE. Only linearLayout is set there, and lnsField is left unset.
 */
public class AbstractViewHolder$AudioguideViewHolder implements AbstractViewHolder {
    public LinearLayout linearLayout;
    public LnsField    lnsField;
}
