/*
 * Has no state, and its constructor has no side effects.
 */
package com.alsadex.common.events.placeholders;

public class Placeholder {
	
	public Placeholder() {
		// Do nothing
	}
}
