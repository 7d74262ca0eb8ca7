/*
 * Runs on the scan thread's looper and passes each posted beacon batch to the service for trigger
 * evaluation.
 */
package com.alsadex.trigger;

import android.os.Handler;
import android.os.Message;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;

class ScanHandler extends Handler {
    final ScanLooperRunnable owner;

    ScanHandler(ScanLooperRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1 is the one BeaconServiceImpl.postBeacons uses.
            case 1: // beacons to process
                owner.service.processBeacons((Collection<Beacon>) msg.obj);
                break;
        }
    }
}
