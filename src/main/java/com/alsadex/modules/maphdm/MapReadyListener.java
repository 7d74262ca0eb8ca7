/*
 * Callback that MapView invokes when its load delegate reports that loading finished.
 */
package com.alsadex.modules.maphdm;

public interface MapReadyListener {
	public void onReady();
}
