/*
 * Provider whose start and stop do nothing, so it never reports a fix or an error. The factory
 * returns it for POLESTAR.
 */
package com.alsadex.common.location.provider;

import android.content.Context;

import com.alsadex.modules.map.viewer.MapViewer;

public class IdleLocationProvider extends LocationProvider {

	public IdleLocationProvider(Context context, LocationCallback callback, MapViewer mapViewer) {
		super(context, callback, mapViewer);
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}
}
