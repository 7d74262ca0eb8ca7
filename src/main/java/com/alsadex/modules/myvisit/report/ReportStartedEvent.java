/*
 * Carries the event id of a report whose send task has just started. It is posted from the task's
 * onStart callback.
 */
package com.alsadex.modules.myvisit.report;

/**
 * A visit report request has started for the event.
 */
public class ReportStartedEvent {

    private final long reportId;

    public ReportStartedEvent(long eventId) {
        this.reportId = eventId;
    }

    /**
     * The id of the event the report belongs to.
     */
    public long getReportId() {
        return reportId;
    }
}
