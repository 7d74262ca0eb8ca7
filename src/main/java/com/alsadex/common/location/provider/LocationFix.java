/*
 * Immutable position with its accuracy; toString prints all three fields, e.g. LocationFix(0.25,
 * 0.5, accuracy 0.05).
 */
package com.alsadex.common.location.provider;

/**
 * A position on the map, in relative coordinates (0..1 across the plan), with its accuracy in
 * the same units.
 */
public class LocationFix {

	public final double relativeX;
	public final double relativeY;
	/**
	 * No range checks: values outside 0..1 are kept as given.
	 */
	public final float accuracy;

	public LocationFix(double relativeX, double relativeY, float accuracy) {
		this.relativeX = relativeX;
		this.relativeY = relativeY;
		this.accuracy = accuracy;
	}

	@Override
	public String toString() {
		return "LocationFix(" + relativeX + ", " + relativeY + ", accuracy " + accuracy + ")";
	}
}
