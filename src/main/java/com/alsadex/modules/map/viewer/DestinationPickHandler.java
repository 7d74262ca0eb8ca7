/*
 * When a booth is picked, reports it to the host activity as the destination. It then puts the
 * booth's name in the route destination field and sets it as the destination on the map view.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.models.GEBooth;
import com.alsadex.modules.map.dialog.BoothSelectionListener;

class DestinationPickHandler implements BoothSelectionListener {
	final MapViewerFragment fragment;

	DestinationPickHandler(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBoothSelected(GEBooth booth) {

		((MapViewerHost) fragment.getActivity()).onSelectableItemSelectedAsDestination(booth);

		fragment.routeDestinationText.setText(booth.getBoothName());
		fragment.mapView.setDestination(booth);
	}
}
