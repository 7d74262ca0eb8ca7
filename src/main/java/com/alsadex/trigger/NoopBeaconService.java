package com.alsadex.trigger;

import android.app.Activity;

/**
 * Used when beacon scanning cannot run, so callers never need a null check.
 */
public class NoopBeaconService implements BeaconService {
    @Override
    public void scheduleRefresh(long eventId) {
        // nop
    }

    @Override
    public void checkBluetooth(Activity activity, ActionCallback action) {
        // nop
    }
}
