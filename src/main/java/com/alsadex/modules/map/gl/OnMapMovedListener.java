/*
 * Carries no data, so a listener must look up the new camera position elsewhere.
 */
package com.alsadex.modules.map.gl;

/**
 * Told whenever the camera moves (pan, zoom, tilt or a new projection).
 */
public interface OnMapMovedListener {
	void onMapMoved();
}
