/*
 * Builds one LocationProvider from a context, callback and map viewer; LocationProviderFactory
 * keeps one creator per name.
 */
package com.alsadex.common.location.provider;

import android.content.Context;

import com.alsadex.modules.map.viewer.MapViewer;

interface ProviderCreator {
	LocationProvider create(Context context, LocationCallback callback, MapViewer mapViewer);
}
