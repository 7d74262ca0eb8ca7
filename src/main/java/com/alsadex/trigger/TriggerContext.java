/*
 * Answers expression-function queries for one trigger against one scan batch. Beacon presence
 * compares identifier strings. Count checks compare the trigger's stored count after
 * TimestampUtils conversion, and the time checks compare against the current system time in
 * milliseconds.
 */
package com.alsadex.trigger;

import com.alsadex.models.BeaconTrigger;
import com.alsadex.utils.TimestampUtils;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.Beacon;

public class TriggerContext implements EvaluationContext {

    private BeaconTrigger trigger;
    private Collection<Beacon> beacons;


    public TriggerContext(BeaconTrigger trigger, Collection<Beacon> beacons) {
        this.trigger = trigger;
        this.beacons = beacons;
    }

    @Override
    public boolean isBeaconPresent(String id) {

        for (Beacon beacon : beacons) {
            // Exact string match, unlike the substring pre-filter in BeaconServiceImpl.
            if (id.equals(StatusDialogAdapter.getIdentifier(beacon)))
                return true;
        }


        return false;
    }

    @Override
    public boolean hasIntervalElapsed(int seconds) {
        // Milliseconds since the trigger was last saved; checkTrigger updates that timestamp on
        // each hit.
        long delta = System.currentTimeMillis() - TimestampUtils.toMillis(trigger.getLastTriggerTimestamp());

        long interval = TimeUnit.SECONDS.toMillis(seconds);

        // Strictly greater: with interval(60) and a delta of exactly 60000 ms the result is false.
        return delta - interval > 0;
    }

    @Override
    public boolean countEquals(int count) {
        // The other count checks convert the stored count the same way and differ only in the
        // comparison.
        return TimestampUtils.toCount(trigger.getCurrentCount()) == count;
    }

    @Override
    public boolean countAtLeast(int count) {
        return TimestampUtils.toCount(trigger.getCurrentCount()) >= count;
    }

    @Override
    public boolean countGreaterThan(int count) {
        return TimestampUtils.toCount(trigger.getCurrentCount()) > count;
    }

    @Override
    public boolean countAtMost(int count) {
        return TimestampUtils.toCount(trigger.getCurrentCount()) <= count;
    }

    @Override
    public boolean countLessThan(int count) {
        return TimestampUtils.toCount(trigger.getCurrentCount()) < count;
    }

    @Override
    public boolean isWithinDates(long param1, long param2) {
        long now = System.currentTimeMillis();
        // Both bounds are exclusive; at now equal to param1 or to param2 the result is false.
        return now - param1 > 0 && param2 - now > 0;
    }


}
