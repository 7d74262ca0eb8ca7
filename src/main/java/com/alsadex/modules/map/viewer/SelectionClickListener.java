/*
 * Toggles location tracking. From NONE it starts tracking. From ACTIVATED it stops tracking and
 * removes the user-location marker from the map.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

class SelectionClickListener implements View.OnClickListener {
	final MapViewerFragment fragment;

	SelectionClickListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.trackingState == SelectionMode.NONE) {
			fragment.startTracking();
		} else if (fragment.trackingState == SelectionMode.ACTIVATED) {
			fragment.stopTracking();
			fragment.mapView.clearUserLocation();
		}
	}
}
