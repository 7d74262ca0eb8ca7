/*
 * Holds a grid cell's thumbnail and title views. It is stored as the cell's tag so recycled cells
 * skip view lookups.
 */
package com.alsadex.modules.map.list;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final PlanAdapter adapter;

	ViewHolder(PlanAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView thumbnail;
	TextView title;


}
