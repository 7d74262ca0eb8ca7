// Stand-in for Play services' location LocationListener (Play services cannot run here).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
