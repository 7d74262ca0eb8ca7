/*
 * Click listener whose handler does nothing, for views that need a listener but no action.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final MapViewerFragment fragment;

	NoOpClickListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Literally no-op
	}
}
