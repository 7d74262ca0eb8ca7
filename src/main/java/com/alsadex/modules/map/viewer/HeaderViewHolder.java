/*
 * Holds the header TextView that PlanListAdapter keeps in a recycled view's tag.
 */
package com.alsadex.modules.map.viewer;

import android.widget.TextView;

class HeaderViewHolder {
	TextView headerText;
	final PlanListAdapter owner;

	HeaderViewHolder(PlanListAdapter adapter) {
		owner = adapter;
	}
}
