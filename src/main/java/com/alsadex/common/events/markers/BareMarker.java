/*
 * Holds no fields, so its instances differ only by class.
 */
package com.alsadex.common.events.markers;

public class BareMarker {
	public BareMarker() {
		// Do nothing
	}
}
