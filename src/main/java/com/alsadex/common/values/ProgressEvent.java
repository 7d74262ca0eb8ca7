/*
 * A mutable progress record: the id is fixed at construction, while determinate and progress can
 * be changed, so one object can be updated between posts.
 */
package com.alsadex.common.values;

/**
 * Progress of the loading of an event's data, in percent when determinate.
 */
public class ProgressEvent {

    /**
     * Final, so an updated object always refers to the same event.
     */
    private final long eventId;
    private boolean determinate;
    private int progress;
    private long bytesRead;

    public ProgressEvent(long eventId, boolean determinate, int progress) {
        this.eventId = eventId;
        this.determinate = determinate;
        this.progress = progress;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean isDeterminate() {
        return determinate;
    }

    public void setDeterminate(boolean determinate) {
        this.determinate = determinate;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }
}
