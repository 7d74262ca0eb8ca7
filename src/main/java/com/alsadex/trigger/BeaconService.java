/*
 * Contract used to reload beacon triggers and to prompt for Bluetooth.
 */
package com.alsadex.trigger;

import android.app.Activity;

public interface BeaconService {
    public void scheduleRefresh(long eventId);

    public void checkBluetooth(Activity activity, ActionCallback action);
}
