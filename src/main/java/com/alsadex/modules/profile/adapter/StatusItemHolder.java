/*
 * Caches a status row's root LinearLayout and its label, kept in the row's tag.
 */
package com.alsadex.modules.profile.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class StatusItemHolder
{
    LinearLayout container;
    TextView label;
}
