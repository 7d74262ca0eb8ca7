/*
 * On click, clears the map selection with all three flags false. Then it toggles the route panel:
 * out if it is visible, otherwise in.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

class PanelToggleListener implements View.OnClickListener {
	final MapViewerFragment fragment;

	PanelToggleListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mapView.clearSelection(false, false, false);
		if (fragment.routeVisible) {
			fragment.slideRouteOut(500);
		} else {
			fragment.slideRouteIn();
		}
	}
}
