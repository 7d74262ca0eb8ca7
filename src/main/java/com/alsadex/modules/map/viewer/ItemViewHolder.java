/*
 * Holds the row TextView that PlanListAdapter keeps in a recycled view's tag.
 */
package com.alsadex.modules.map.viewer;

import android.widget.TextView;

class ItemViewHolder {
	TextView itemText;
	final PlanListAdapter owner;

	ItemViewHolder(PlanListAdapter adapter) {
		owner = adapter;
	}
}
