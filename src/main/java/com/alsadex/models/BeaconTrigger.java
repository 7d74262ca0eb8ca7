/*
 * Beacon trigger entity read from JSON with unknown properties skipped; it adds a counter step to
 * the base fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.TimestampUtils;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeaconTrigger extends BeaconTriggerBase {

    public BeaconTrigger() {
    }

    public BeaconTrigger(String uuid) {
        super(uuid);
    }

    public BeaconTrigger(String id, String major, String minor, String name, String customUrl, List<String> actions, Long eventId, Integer currentCount, Long moduleId, String triggerAction, String triggerCount, Long lastTriggerTimestamp) {
        super(id, major, minor, name, customUrl, actions, eventId, currentCount, moduleId, triggerAction, triggerCount, lastTriggerTimestamp);
    }

    /**
     * Converts the stored count with TimestampUtils.toInt, adds one and stores the result through
     * the setter; for example, 3 becomes 4.
     */
    public void incrementCount() {
        int count = TimestampUtils.toInt(getCurrentCount()) + 1;
        setCurrentCount(count);
    }
}
