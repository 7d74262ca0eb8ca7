/*
 * Holds no state; only its type distinguishes instances.
 */
package com.alsadex.common.records;

public class RecordMarker {

	public RecordMarker() {
		// Do nothing
	}
}
