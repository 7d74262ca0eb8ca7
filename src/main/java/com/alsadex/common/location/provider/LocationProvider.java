/*
 * Base for location sources. It holds the context, callback and map viewer given at construction,
 * and leaves start and stop to subclasses, which report through the callback.
 */
package com.alsadex.common.location.provider;

import android.content.Context;

import com.alsadex.modules.map.viewer.MapViewer;

public abstract class LocationProvider {
	private Context			context;
	private LocationCallback callback;
	private MapViewer		mapViewer;

	protected LocationProvider(Context context, LocationCallback callback, MapViewer mapViewer) {
		this.context = context;
		this.callback = callback;
		this.mapViewer = mapViewer;
	}

	public abstract void start();
	public abstract void stop();

	public MapViewer getMapViewer() {
		return mapViewer;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Protected, so only providers report fixes and errors.
	 */
	protected LocationCallback getCallback() {
		return callback;
	}
}
