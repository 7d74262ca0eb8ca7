/*
 * Declares a single no-argument completion callback named onDone.
 */
package com.alsadex.common.image;

public interface ImageCallback {

	public void onDone();
	
}
