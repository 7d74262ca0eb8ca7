package com.alsadex.modules.map.viewer;

import com.alsadex.modules.map.gl.MapIdleListener;

/**
 * Stands in where an idle listener is required but nothing should happen.
 */
class NoOpMapIdleListener implements MapIdleListener {
	final MapViewerFragment fragment;

	NoOpMapIdleListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onIdle() {
		//Literally no-op
	}
}
