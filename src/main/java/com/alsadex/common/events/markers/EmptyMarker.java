/*
 * Carries no data; only its type tells instances apart.
 */
package com.alsadex.common.events.markers;

public class EmptyMarker {
	public EmptyMarker() {
		// Do nothing
	}
}
