/*
 * Turns path-finding outcomes into UI feedback. A missing path or route shows the not-found toast.
 * A missing, invalid or identical departure or arrival shows the wrong departure/arrival toast.
 * Each failure also hides the loading dialog. A found path hides the dialog and hands the steps to
 * the map view to draw.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.jfhod.R;
import com.alsadex.modules.map.pathfinding.PathFindingListener;
import com.alsadex.modules.map.pathfinding.PathNode;

import java.util.ArrayList;

class PathFindingHandler implements PathFindingListener {
	final MapViewerFragment fragment;

	PathFindingHandler(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPathNotFound() {
		fragment.showToast(fragment.getString(R.string.pathfinding_not_found));
		fragment.hideLoadingDialog();
	}

	@Override
	public void onMissingDeparture() {
		fragment.showToast(fragment.getString(R.string.pathfinding_wrong_departure_arrival));
		fragment.hideLoadingDialog();
	}

	@Override
	public void onMissingArrival() {
		fragment.showToast(fragment.getString(R.string.pathfinding_wrong_departure_arrival));
		fragment.hideLoadingDialog();
	}

	@Override
	public void onInvalidDeparture() {
		fragment.showToast(fragment.getString(R.string.pathfinding_wrong_departure_arrival));
		fragment.hideLoadingDialog();
	}

	@Override
	public void onInvalidArrival() {
		fragment.showToast(fragment.getString(R.string.pathfinding_wrong_departure_arrival));
		fragment.hideLoadingDialog();
	}

	@Override
	public void onSameDepartureAndArrival() {
		// Same outcome as the other endpoint failures, but here the dialog is hidden before the
		// toast is shown.
		fragment.hideLoadingDialog();
		fragment.showToast(fragment.getString(R.string.pathfinding_wrong_departure_arrival));
	}

	@Override
	public void onRouteNotFound() {
		fragment.showToast(fragment.getString(R.string.pathfinding_not_found));
		fragment.hideLoadingDialog();
	}

	@Override
	public void onPathFound(ArrayList<PathNode> steps) {

		fragment.hideLoadingDialog();

		// The steps go to the map view only after the dialog is hidden.
		fragment.mapView.setPathFinding(steps);
	}
}
