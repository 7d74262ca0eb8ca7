// Stand-in for Google Maps' GoogleMap (the Maps SDK cannot run here): keeps markers, camera and my-location state and has its MapView redraw; it draws no tiles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final MapView view;
    final List<Marker> markers = new ArrayList<>();
    CameraUpdate camera;
    boolean myLocationEnabled;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // There is no permission check here; the real call throws SecurityException without
        // location permission.
        myLocationEnabled = enabled;
    }
}
