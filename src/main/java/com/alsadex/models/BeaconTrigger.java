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

    public BeaconTrigger(String uuid, String major, String minor, String customLabel, String customUrl, List<String> tagsList, Long eventId, Integer currentCount) {
        super(uuid, major, minor, customLabel, customUrl, tagsList, eventId, currentCount);
    }

    /**
     * Treats a null count through TimestampUtils.toInt before adding one, so a new trigger starts
     * counting from that value.
     */
    public void incrementCount() {
        int count = TimestampUtils.toInt(getCurrentCount()) + 1;
        setCurrentCount(count);
    }
}
