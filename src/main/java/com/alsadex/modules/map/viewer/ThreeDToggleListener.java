/*
 * On click, flips the map between 2D and 3D and restyles the fragment for the new mode. It then
 * records the mode on the activity's intent under key_3d_current.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

class ThreeDToggleListener implements View.OnClickListener {
	final MapViewerFragment fragment;

	ThreeDToggleListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.mapView.is3DMode()) {
			fragment.mapView.setMode3D(false);
		} else {
			fragment.mapView.setMode3D(true);
		}
		fragment.applyThreeDStyle(fragment.mapView.is3DMode());

		fragment.getActivity().getIntent().putExtra("key_3d_current", fragment.mapView.is3DMode());
	}
}
