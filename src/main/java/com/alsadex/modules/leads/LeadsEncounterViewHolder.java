/*
 * Caches one encounter row's title and date views in the row tag.
 */
package com.alsadex.modules.leads;

import android.widget.TextView;

class LeadsEncounterViewHolder
{
    final LeadsEncounterAdapter adapter;
	TextView titleView;
	TextView dateView;

    LeadsEncounterViewHolder(LeadsEncounterAdapter adapter)
    {
        this.adapter = adapter;
    }
}
