/*
 * Maps provider names to creators in a read-only map built once when the class loads. Each call to
 * create looks up the name and builds a new provider.
 */
package com.alsadex.common.location.provider;

import android.content.Context;

import com.alsadex.modules.map.viewer.MapViewer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LocationProviderFactory {
	/**
	 * Keys are matched exactly and case-sensitively, so "gps" finds nothing.
	 */
	private static final Map<String, ProviderCreator> providers;

	static {
		Map<String, ProviderCreator> creatorMap = new HashMap<String, ProviderCreator>();
		// Adding providers
		creatorMap.put("GPS", new ProviderCreator() {
			@Override
			public LocationProvider create(Context context, LocationCallback callback, MapViewer mapViewer) {
				return new GoogleLocationProvider(context, callback, mapViewer);
			}
		});
		creatorMap.put("INSITEO", new ProviderCreator() {
			@Override
			public LocationProvider create(Context context, LocationCallback callback, MapViewer mapViewer) {
				return new NullLocationProvider(context, callback, mapViewer);
			}
		});
		creatorMap.put("POLESTAR", new ProviderCreator() {
			@Override
			public LocationProvider create(Context context, LocationCallback callback, MapViewer mapViewer) {
				return new IdleLocationProvider(context, callback, mapViewer);
			}
		});
		// Wrapped as unmodifiable, so the set of providers is fixed after class loading.
		providers = Collections.unmodifiableMap(creatorMap);
	}

	public static LocationProvider create(
			Context context,
			LocationCallback callback,
			String providerName,
			MapViewer mapViewer
			) {

		ProviderCreator providerCreator = providers.get(providerName);
		// An unknown or null name returns null instead of throwing, so callers must check the
		// result.
		return providerCreator == null ? null :	providerCreator.create(context, callback, mapViewer);
	}
}
