/*
 * Minimum and maximum visibility distances read from default_min and default_max; the constructor
 * defaults are 0 and positive infinity, the value a JSON null reads as.
 */
package com.alsadex.modules.maphdm;

import com.google.gson.annotations.SerializedName;

public class MapVisibilityConfig {
    final MapView mapView;

    @SerializedName("default_min")
    Float defaultMin;
    @SerializedName("default_max")
    Float defaultMax;

    protected MapVisibilityConfig(MapView view) {
        mapView = view;
        defaultMin = 0f;
        defaultMax = Float.POSITIVE_INFINITY;
    }
}
