/*
 * Builds the identifier string for a ranged beacon.
 */
package com.alsadex.trigger;

import org.altbeacon.beacon.Beacon;

/**
 * Names a ranged iBeacon the way trigger expressions refer to it: "major:minor".
 */
final class StatusDialogAdapter {

    private StatusDialogAdapter() {
    }

    static String getIdentifier(Beacon beacon) {
        // Example: major 100 and minor 7 give "100:7"; the UUID (id1) is not part of it.
        return beacon.getId2() + ":" + beacon.getId3();
    }
}
