/*
 * Parses the stored leads reply into the event's database; LeadsSyncTask.handleResponse creates it
 * and runs it inside a session transaction.
 */
package com.alsadex.common.notedownload;

import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.sync.SyncLeadsMapper;

import java.util.concurrent.Callable;

import timber.log.Timber;

final class SessionCallable implements Callable<Integer> {

    final DaoSession session;
    final long eventId;

    SessionCallable(DaoSession session, long eventId) {
        this.session = session;
        this.eventId = eventId;
    }

    @Override
    public Integer call() {
        return parseResponse();
    }

    /**
     * Passes the body's length and stream to SyncLeadsMapper; any exception, including a missing
     * response, becomes status 2 instead of escaping.
     */
    public Integer parseResponse() {
        int status;
        try {
            new SyncLeadsMapper(
                    LeadsSyncTask.response.getBody().length(),
                    session,
                    eventId
            ).parse(LeadsSyncTask.response.getBody().in());

            status = 1;
        } catch (Exception e) {
            Timber.e(e, "Cannot parse leads response");
            status = 2;
        }
        return status;
    }
}
