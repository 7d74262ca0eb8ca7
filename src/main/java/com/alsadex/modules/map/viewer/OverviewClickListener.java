/*
 * On click, clears the map view's selection, passing true only for the first of its three flags.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

class OverviewClickListener implements View.OnClickListener {
	final MapViewerFragment fragment;

	OverviewClickListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mapView.clearSelection(true, false, false);
	}
}
