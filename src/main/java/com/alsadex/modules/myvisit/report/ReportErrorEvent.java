/*
 * Carries the event id of a report that failed. MyReportFragment reacts only when the id equals
 * its own.
 */
package com.alsadex.modules.myvisit.report;

/**
 * The visit report could not be sent.
 */
public class ReportErrorEvent {

    private final long reportId;

    public ReportErrorEvent(long eventId) {
        this.reportId = eventId;
    }

    /**
     * The id of the event the report belongs to.
     */
    public long getReportId() {
        return reportId;
    }
}
