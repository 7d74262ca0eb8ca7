/*
 * Scans for beacons through AltBeacon and fires the stored triggers whose expressions match. The
 * constructor starts a looper thread (ScanLooperRunnable) that creates the handler, sets up the
 * region, binds to the beacon service and loads the triggers. RangeListener posts each scan batch
 * to that handler, ScanHandler calls processBeacons, and each trigger is then evaluated with
 * BooleanExpression against a TriggerContext. Trigger reloads (TriggerLoader) also run on that
 * handler, so the triggers list is rebuilt and read on the same thread.
 */
package com.alsadex.trigger;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

import com.alsadex.Application;
import com.alsadex.guri.UriRouter;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.PopupFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

import com.alsadex.logging.Logger;

public class BeaconServiceImpl implements BeaconService {

	/**
	 * Rebuilt by TriggerLoader from every loaded beacon module, and read by processBeacons.
	 */
	List<BeaconTrigger> triggers = new ArrayList<BeaconTrigger>();
	List<BeaconModule> beaconModules;

	/**
	 * Assigned on the scan thread once it has started, so it stays null for a short time after
	 * construction.
	 */
	Handler handler;

	Region monitoringRegion;
	private Region beaconRegion;

	RangeNotifier rangeNotifier = new RangeListener(this);
	private BeaconConsumer beaconConsumer = new ConsumerConnection(this);

	private Runnable refreshTask = new TriggerLoader(this);

	BeaconManager beaconManager;
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private boolean bluetoothAsked;
	private BackgroundPowerSaver powerSaver;

	/**
	 * Scan and wait periods are the AltBeacon values in milliseconds, applied both in the
	 * foreground and in the background.
	 */
	public BeaconServiceImpl() {
        powerSaver = new BackgroundPowerSaver(getApplication());
        bluetoothAsked = loadBluetoothAsked();
		beaconManager = BeaconManager.getInstanceForApplication(Application.getInstance());
		beaconManager.setForegroundScanPeriod(1100);
		beaconManager.setForegroundBetweenScanPeriod(5500);
		beaconManager.setBackgroundScanPeriod(1100);
		beaconManager.setBackgroundBetweenScanPeriod(5500);

		beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

		// Everything that needs the handler or the region runs on this thread, in the order set in
		// ScanLooperRunnable.
		new Thread(new ScanLooperRunnable(this)).start();
	}

    /**
     * Each trigger is checked inside its own try block, so one bad expression or a failing action
     * is logged without skipping the other triggers.
     */
    void processBeacons(Collection<Beacon> beacons) {
        if (!CollectionUtils.isEmpty(beacons)) {
            for (BeaconTrigger trigger : triggers) {
                try {
                    checkTrigger(trigger, beacons);
                }
                catch (Exception e) {
                    Logger.error(e, "Error while checking trigger %s", trigger.toString());
                }
            }
        }
    }
    
    /**
     * The action expression is tried first; when it holds, the actions run and the hit is tracked.
     * When it does not, a true count expression only records the hit. Either way the count goes up
     * and the timestamp is saved, which later count and interval functions read.
     */
    private void checkTrigger(BeaconTrigger trigger, Collection<Beacon> beacons) {
        if (hasMatchingBeacon(trigger, beacons)) {

            TriggerContext triggerContext = new TriggerContext(trigger, beacons);

            boolean save = false;
            if (BooleanExpression.evaluate(trigger.getTriggerAction(), triggerContext)) {
                save = true;
                Logger.info("Trigger %s triggered!", trigger.getName());

                runActions(trigger);
                StatsTracker.getInstance().trackBeacon(Application.getInstance().getCurrentEventId(), trigger.getId());
            }

            else if (BooleanExpression.evaluate(trigger.getTriggerCount(), triggerContext)) {
                save = true;
            }

            if (save) {
                trigger.incrementCount();
                // save the time of this trigger
                trigger.setLastTriggerTimestamp(System.currentTimeMillis());
                trigger.update();
            }
        }
    }
    
    private void runActions(BeaconTrigger trigger) {
        for (String action : trigger.getActions()) {
            UriRouter.parse(action).launch(getApplication());
        }
    }
    
    /**
     * A cheap pre-filter: it matches when any scanned identifier occurs as a substring of either
     * expression, so only triggers that mention a beacon in this batch are evaluated.
     */
    private boolean hasMatchingBeacon(BeaconTrigger trigger, Collection<Beacon> beacons) {
        for (Beacon beacon : beacons) {
            String id = StatusDialogAdapter.getIdentifier(beacon);
            if (trigger.getTriggerAction().contains(id) || trigger.getTriggerCount().contains(id))
                return true;
        }
        return false;
    }

    /**
     * Removing before posting leaves at most one pending reload, and placing it at the front lets
     * the new triggers apply before any queued batch.
     */
    final void requestRefresh() {
		handler.removeCallbacks(refreshTask);
		handler.postAtFrontOfQueue(refreshTask);
    }

    /**
     * Dropping earlier pending messages means only the newest unprocessed batch is handled;
     * message code 1 matches ScanHandler.
     */
    final void postBeacons(Collection<Beacon> beacons) {
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1, beacons));
    }

    /**
     * Must run before bindBeaconService, because ConsumerConnection ranges in monitoringRegion
     * once the service connects.
     */
    final void initRegion() {
        beaconRegion = new Region("com.alsadex.beaconregion", Identifier.parse("E2C56DB5-DFFB-48D2-B050-D0F5A71096E0"), null, null);
        monitoringRegion = (Region) beaconRegion.clone();
    }

	@Override
	public void scheduleRefresh(long eventId) {
        // Until the scan thread has its handler, the refresh it requests once started loads them.
        if (handler != null)
            requestRefresh();
	}

    final void bindBeaconService() {
        beaconManager.bind(beaconConsumer);
    }

    public Application getApplication() {
        return Application.getInstance();
    }

    @Override
    public void checkBluetooth(Activity activity, ActionCallback action) {
        // Prompts at most once, because the asked flag is saved in the preferences, and only while
        // the adapter is off or turning off.
        if (!bluetoothAsked && (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF || bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF)) {
            action.onResult(PopupFactory.createBluetoothPopup(activity));
            setBluetoothAsked(true);
        }
    }

    private void setBluetoothAsked(boolean bluetoothAsked) {
        this.bluetoothAsked = bluetoothAsked;
        getApplication().getPrefs().edit().putBoolean("preferences_asked_bluetooth", bluetoothAsked).apply();
    }

    private boolean loadBluetoothAsked() {
        return getApplication().getPrefs().getBoolean("preferences_asked_bluetooth", false);
    }
}
