/*
 * Wraps one boolean, fixed at construction and read through getEnabled.
 */
package com.alsadex.common.values;

public class Flag {

	private boolean enabled;
	
	public Flag(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean getEnabled() {
		return enabled;
	}
}
