/*
 * Caches a qualifier row's text view in the row tag for recycling.
 */
package com.alsadex.modules.leads;

import android.widget.TextView;

class LeadsQualifierViewHolder
{
    final LeadsQualifierAdapter adapter;
    TextView textView;

    LeadsQualifierViewHolder(LeadsQualifierAdapter adapter)
    {
        this.adapter = adapter;
    }
}
