/*
 * Keeps a POI's flip state in sync. When the flip view reports a side, the map marks the POI
 * selected or not and the host records its enabled status by id. Flip start and end events are
 * ignored.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.libs.flipimageview.FlipListener;
import com.alsadex.models.Poi;

class PoiFlipHandler implements FlipListener {
	final MapViewerFragment fragment;
	private Poi poi;

	public PoiFlipHandler(MapViewerFragment fragment, Poi poi) {
		this.fragment = fragment;
		this.poi = poi;
	}

	@Override
	public void onFlipStart() {

	}

	@Override
	public void onFlipEnd() {

	}

	@Override
	public void onFlipped(boolean active) {
		fragment.mapView.setPoiSelected(poi, active);
		((MapViewerHost) fragment.getActivity()).onPOIStatusChanged(poi.getId(), active);
	}
}
