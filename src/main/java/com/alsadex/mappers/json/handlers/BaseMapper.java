/*
 * Holds the state shared by the section handlers: the data-binding mapper, DAO session, event id,
 * an overwrite flag taken from the cleanup argument, and an optional time zone. reportProgress
 * turns bytes read into a whole percentage of the expected total and hands the shared
 * ProgressEvent to EventBus only when that percentage changes.
 */
package com.alsadex.mappers.json.handlers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.values.ProgressEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.libs.io.ByteCountingSource;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

import java.util.TimeZone;

public abstract class BaseMapper {

    protected DaoSession daoSession;
    protected ObjectMapper objectMapper;
    protected long eventId;
    protected boolean overwrite;

    protected TimeZone timeZone;

    private long totalBytes;
    private long lastReported;
    private ProgressEvent progress;

    public BaseMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total, TimeZone timeZone) {
        this.objectMapper = objectMapper;
        this.eventId = evtId;
        this.daoSession = session;
        this.overwrite = cleanup;
        this.totalBytes = total;
        this.lastReported = 0;
        progress = new ProgressEvent(evtId, total > 0, 0);

        this.timeZone = timeZone;
    }

    /**
     * Example: with a total of 2000, reading 500 bytes gives 25 and is passed on; reading 510
     * bytes gives 25 again and nothing is passed on. Bytes come from a ByteCountingSource when the
     * parser reads one, and otherwise from the parser's byte offset; a total of 0 or less skips
     * everything.
     */
    protected void reportProgress(JsonParser parser) {
        if (totalBytes > 0) {
            long currentBytes;
            Object source = parser.getInputSource();
            if (source instanceof ByteCountingSource)
                currentBytes = ((ByteCountingSource) source).getByteCount();
            else
                currentBytes = parser.getCurrentLocation().getByteOffset();
            float cr = (float) currentBytes;
            long p = (long) (cr / (float) totalBytes * 100);
            if (p != lastReported) {
                lastReported = (int) p;
                progress.setProgress((int) p);
                EventBus.getDefault().c(progress);
            }
        }
    }
}
