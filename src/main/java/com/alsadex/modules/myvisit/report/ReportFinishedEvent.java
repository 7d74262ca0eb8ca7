/*
 * Carries the event id of a report sent successfully. MyReportFragment then toasts and closes
 * itself if the ids match.
 */
package com.alsadex.modules.myvisit.report;

/**
 * The visit report was sent; the server mails it.
 */
public class ReportFinishedEvent {

    private final long reportId;

    public ReportFinishedEvent(long eventId) {
        this.reportId = eventId;
    }

    /**
     * The id of the event the report belongs to.
     */
    public long getReportId() {
        return reportId;
    }
}
