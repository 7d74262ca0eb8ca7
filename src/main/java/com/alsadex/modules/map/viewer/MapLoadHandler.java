/*
 * Once the map view finishes initializing, restores any path finding and shows exhibitors. It then
 * hides the progress indicator and redraws the map on the UI thread.
 */
package com.alsadex.modules.map.viewer;

import android.support.v7.app.ActionBarActivity;

import com.alsadex.modules.map.gl.OnInitializeEndListener;

class MapLoadHandler implements OnInitializeEndListener {
	final MapViewerFragment fragment;

	MapLoadHandler(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onInitializeEnd() {
		fragment.restorePathFinding();

		fragment.showExhibitorsOnMap();

		// Any exception in the UI work is ignored, including the cast failing when the host isn't
		// an ActionBarActivity.
		fragment.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					((ActionBarActivity) fragment.getActivity()).setSupportProgressBarIndeterminateVisibility(false);
					fragment.mapView.invalidate();
				} catch (Exception e) {
				}
			}
		});
	}
}
