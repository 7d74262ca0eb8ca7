/*
 * On click, deselects everything on the map. It then tells the host activity that both start and
 * destination are now null.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

class ResetRouteListener implements View.OnClickListener {
	final MapViewerFragment fragment;

	ResetRouteListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mapView.deselectAll();
		((MapViewerHost) fragment.getActivity()).onSelectableItemSelectedAsStart(null);
		((MapViewerHost) fragment.getActivity()).onSelectableItemSelectedAsDestination(null);


	}
}
