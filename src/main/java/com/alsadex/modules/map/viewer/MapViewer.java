/*
 * Built only through fromPlan from a Plan's box fields; the package-private constructor stores the
 * values as given.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.models.Plan;

/**
 * Where a plan lies on Earth: its bounding box in degrees as GoogleLocationProvider's transform
 * reads it (left/right are the north/south latitudes, top/bottom the east/west longitudes) and its
 * rotation in degrees, which also turns compass headings into directions on the plan.
 */
public class MapViewer {
	public final double left;
	public final double top;
	public final double right;
	public final double bottom;
	public final double angle;
	public final double headingOffset;

	MapViewer(double left, double top, double right, double bottom, double angle) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.angle = angle;
		// Always equal to angle.
		this.headingOffset = angle;
	}

	/**
	 * Null when the plan has no complete bounding box, so it cannot be located.
	 */
	public static MapViewer fromPlan(Plan plan) {
		if (plan.getLatLonBoxWest() == null || plan.getLatLonBoxNorth() == null
				|| plan.getLatLonBoxEast() == null || plan.getLatLonBoxSouth() == null) {
			return null;
		}
		// A missing rotation becomes 0, while any missing bound rejects the whole plan.
		return new MapViewer(plan.getLatLonBoxNorth(), plan.getLatLonBoxEast(), plan.getLatLonBoxSouth(),
				plan.getLatLonBoxWest(), plan.getLatLonBoxRotation() == null ? 0 : plan.getLatLonBoxRotation());
	}
}
