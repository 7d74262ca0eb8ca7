/*
 * Adapts BeaconServiceImpl to the AltBeacon BeaconConsumer interface, routing service binding
 * through the application context. On connection it installs the range listener and starts ranging
 * in the service's monitoring region, so scan batches begin to flow to RangeListener.
 */
package com.alsadex.trigger;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.alsadex.Application;

import org.altbeacon.beacon.BeaconConsumer;

import com.alsadex.logging.Logger;

class ConsumerConnection implements BeaconConsumer {
    final BeaconServiceImpl service;

    ConsumerConnection(BeaconServiceImpl service) {
        this.service = service;
    }

    @Override
    public Context getApplicationContext() {
        return getApplication();
    }

    @Override
    public void onBeaconServiceConnect() {
        // The notifier is set before ranging starts, so the first batch already has a listener.
        service.beaconManager.setRangeNotifier(service.rangeNotifier);

        // When this fails, the error is only logged and no batches arrive until the service
        // connects again.
        try {
            service.beaconManager.startRangingBeaconsInRegion(service.monitoringRegion);
        }
        catch (RemoteException e) {
            Logger.error(e, "startRange error");
        }
    }

    public Application getApplication() {
        return service.getApplication();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        getApplication().unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        return getApplication().bindService(intent, serviceConnection, i);
    }
}
