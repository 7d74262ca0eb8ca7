/*
 * Base for background jobs that belong to an event and are stored with Jackson, where the "@class"
 * name selects the subclass to rebuild. Callers run execute, which calls the subclass's doExecute
 * and then records when the run ended. canRetry combines that end time with the retry interval and
 * a try counter that callers raise through incrementTries.
 */
package com.alsadex.common.notedownload;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@class")
@JsonSubTypes(value = {
        @JsonSubTypes.Type(name = "sendmyvisit", value = SendMyVisitTask.class),
        @JsonSubTypes.Type(name = "photobooth", value = PhotoboothUploadTask.class),
        @JsonSubTypes.Type(name = "syncLeads", value = LeadsSyncTask.class),
        @JsonSubTypes.Type(name = "uploadNote", value = UploadNoteFileTask.class),
        @JsonSubTypes.Type(name = "downloadNote", value = NoteFileDownloadTask.class)
})
public abstract class EventUploadTask implements Serializable {

    @JsonProperty("eventId")
    private long eventId;

    @JsonProperty("triesCount")
    private int triesCount = 0;

    @JsonProperty("maxTries")
    private int maxTries = 5;

    @JsonProperty("needWifi")
    private boolean needWifi;

    @JsonProperty("timestamp")
    private long timestamp;

    protected EventUploadTask() {

    }

    protected EventUploadTask(long eventId, boolean needWifi) {
        this.eventId = eventId;
        this.needWifi = needWifi;
    }

    protected abstract int doExecute(final Context context);

    public long getEventId() {
        return eventId;
    }

    public boolean needsWifi() {
        return needWifi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    // execute does not raise this counter itself, so callers must call this method once per
    // attempt, or canRetry and isMaxTriesReached never reach the maxTries limit.
    public void incrementTries() {
        triesCount++;
    }

    public final int execute(final Context context) {
        int result = doExecute(context);
        // The time is set after the work ends, whatever the result, so the retry interval counts
        // from the end of the last attempt. If doExecute throws, the timestamp stays unchanged.
        timestamp = System.currentTimeMillis();
        return result;
    }

    public boolean canRetry() {
        // Example: with the default one-hour interval, a run that ended at T allows another from
        // T+3,600,000 ms, but only while fewer than 5 tries are counted. A task that never ran has
        // timestamp 0, so the time check passes at once.
        return System.currentTimeMillis() - getTimestamp() >= getRetryInterval() && triesCount < maxTries;
    }

    protected long getRetryInterval() {
        return TimeUnit.HOURS.toMillis(1);
    }

    public boolean isMaxTriesReached() {
        return triesCount >= maxTries;
    }

    @Override
    public String toString() {
        return "GEUploadTask{" +
                "mEventId=" + eventId +
                ", mTriesCount=" + triesCount +
                ", mMaxTries=" + maxTries +
                ", mNeedWifi=" + needWifi +
                ", mTimestamp=" + timestamp +
                '}';
    }
}
