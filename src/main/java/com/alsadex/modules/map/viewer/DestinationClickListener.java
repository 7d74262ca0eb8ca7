/*
 * Click handler for a fixed map item. It reports the item to the host activity as the route
 * destination, then slides the route panel in. The host activity must implement MapViewerHost, or
 * the cast fails.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

import com.alsadex.modules.map.gl.MapItem;

class DestinationClickListener implements View.OnClickListener {
	final MapViewerFragment fragment;
	private MapItem item;

	public DestinationClickListener(MapViewerFragment fragment, MapItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		((MapViewerHost) fragment.getActivity()).onSelectableItemSelectedAsDestination(item);
		fragment.slideRouteIn();
	}
}
