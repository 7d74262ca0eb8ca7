// Stand-in for Google Maps' LatLng (the Maps SDK cannot run here): a latitude/longitude pair.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        // Longitude is kept as given here, unlike Google Maps' LatLng, which wraps it into the
        // range -180 to 180.
        this.longitude = longitude;
    }
}
