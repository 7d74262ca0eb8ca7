/*
 * Holds no fields and does nothing when it is constructed.
 */
package com.alsadex.common.events.placeholders;

public class BlankPlaceholder {
	
	public BlankPlaceholder() {
		// Do nothing
	}
}
