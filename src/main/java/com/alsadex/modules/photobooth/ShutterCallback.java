/*
 * Single-method callback with no arguments or result, called through onComplete.
 */
package com.alsadex.modules.photobooth;

public interface ShutterCallback {
	void onComplete();
}
