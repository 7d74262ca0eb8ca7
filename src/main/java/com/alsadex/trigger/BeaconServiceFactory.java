/*
 * Chooses the real beacon service only when the device reports beacon support and the AltBeacon
 * BeaconManager class loads; otherwise it returns a service that does nothing.
 */
package com.alsadex.trigger;

import android.content.Context;

import com.alsadex.utils.DeviceUtils;

public class BeaconServiceFactory {
    public static BeaconService create(Context context) {
        boolean beaconSupported = DeviceUtils.isBeaconSupported(context);

        if (beaconSupported) {
            try {
                // Probing by name avoids linking against the library when it is not on the
                // classpath.
                Class.forName("org.altbeacon.beacon.BeaconManager");
            }
            catch (Exception e) {
                beaconSupported = false;
            }
        }

        return beaconSupported ? new BeaconServiceImpl() : new NoopBeaconService();
    }
}
