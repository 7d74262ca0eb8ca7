/*
 * Receives ranging results from AltBeacon and hands each non-empty batch to the service's scan
 * thread.
 */
package com.alsadex.trigger;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import com.alsadex.utils.CollectionUtils;

class RangeListener implements RangeNotifier {
    final BeaconServiceImpl service;

    RangeListener(BeaconServiceImpl service) {
        this.service = service;
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        // Skipping empty batches keeps them from replacing a pending non-empty batch, since
        // postBeacons drops earlier messages.
        if (!CollectionUtils.isEmpty(beacons))
            service.postBeacons(beacons);
    }
}
