/*
 * When a booth is picked, reports it to the host activity as the start. It then shows the booth's
 * name in the route start field and sets it as the start on the map view.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.models.GEBooth;
import com.alsadex.modules.map.dialog.BoothSelectionListener;

class StartPickHandler implements BoothSelectionListener {
	final MapViewerFragment fragment;

	StartPickHandler(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBoothSelected(GEBooth booth) {

		((MapViewerHost) fragment.getActivity()).onSelectableItemSelectedAsStart(booth);

		fragment.routeStartText.setText(booth.getBoothName());
		fragment.mapView.setStart(booth);
	}
}
