/*
 * Provider whose start and stop do nothing, so it never reports a fix or an error. The factory
 * returns it for INSITEO.
 */
package com.alsadex.common.location.provider;

import android.content.Context;

import com.alsadex.modules.map.viewer.MapViewer;

public class NullLocationProvider extends LocationProvider {
	public NullLocationProvider(Context context, LocationCallback callback, MapViewer mapViewer) {
		super(context, callback, mapViewer);
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}
}
