// Stand-in for Play services' GooglePlayServicesUtil (Play services cannot run here): the stand-ins of this build are
// always there, so Play services are reported available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here, without looking at the device.
        return ConnectionResult.SUCCESS;
    }
}
