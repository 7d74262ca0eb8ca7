/*
 * Holds the title view of one booth search result row, tagged onto that row's view.
 */
package com.alsadex.modules.maphdm.dialog;

import android.widget.TextView;

class ItemHolder {

	final SearchBoothAdapter adapter;
	TextView title;

	ItemHolder(SearchBoothAdapter searchBoothAdapter) {
		super();
		this.adapter = searchBoothAdapter;
	}

}
