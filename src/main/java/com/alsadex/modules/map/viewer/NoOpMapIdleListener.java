package com.alsadex.modules.map.viewer;

import com.alsadex.modules.map.gl.OnMapMovedListener;

/**
 * Map-moved listener whose callback does nothing, so a listener is in place without reacting to
 * map movement.
 */
class NoOpMapIdleListener implements OnMapMovedListener {
	final MapViewerFragment fragment;

	NoOpMapIdleListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMapMoved() {
		//Literally no-op
	}
}
