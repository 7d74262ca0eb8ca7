/*
 * Holds the label view of one sticky section header, tagged onto the header view for reuse.
 */
package com.alsadex.modules.maphdm.dialog;

import android.widget.TextView;

class HeaderHolder {

	final SearchBoothAdapter adapter;
	TextView label;

	HeaderHolder(SearchBoothAdapter searchBoothAdapter) {
		super();
		this.adapter = searchBoothAdapter;
	}

}
