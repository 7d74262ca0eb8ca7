/*
 * Holds no state; its no-argument constructor does nothing at all.
 */
package com.alsadex.common.events.markers;

public class BlankMarker {
	public BlankMarker() {
		// Do nothing
	}
}
