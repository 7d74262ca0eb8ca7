/*
 * Click handler for a fixed map item. It reports the item to the host activity as the route start,
 * then slides the route panel in.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

import com.alsadex.modules.map.gl.MapItem;

class StartClickListener implements View.OnClickListener {
	final MapViewerFragment fragment;
	private MapItem item;

	public StartClickListener(MapViewerFragment fragment, MapItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		((MapViewerHost) fragment.getActivity()).onSelectableItemSelectedAsStart(item);
		fragment.slideRouteIn();
	}
}
