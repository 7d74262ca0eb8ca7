package com.alsadex.trigger;

import android.os.Looper;

class ScanLooperRunnable implements Runnable {
    final BeaconServiceImpl service;

    ScanLooperRunnable(BeaconServiceImpl service) {
        this.service = service;
    }

    @Override
    public void run() {
        // A looper must exist before ScanHandler is created, or the Handler constructor throws.
        Looper.prepare();

        /* Sets the handler of the queue */
        service.handler = new ScanHandler(this);

        /* Sets the Region Beacon parameters */
        service.initRegion();

        /* Bind the Beacon Service */
        service.bindBeaconService();

        /* Loads the beacon triggers */
        service.requestRefresh();

        // loop() blocks here, so this thread exists only to run the handler's queue.
        Looper.loop();
    }
}
