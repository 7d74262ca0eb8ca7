/*
 * One callback with no data, for whoever waits on the map's setup.
 */
package com.alsadex.modules.map.gl;

/**
 * Told once the plan's booths are loaded and its layers are enabled.
 */
public interface OnInitializeEndListener {
	void onInitializeEnd();
}
