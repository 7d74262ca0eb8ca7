/*
 * Caches the row's title view so PlanListAdapter can rebind recycled rows.
 */
package com.alsadex.modules.myvisit.list;

import android.widget.TextView;

class PlanViewHolder {
    final PlanListAdapter adapter;
    TextView title;

    PlanViewHolder(PlanListAdapter adapter) {
        this.adapter = adapter;
    }
}
