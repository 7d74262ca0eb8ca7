/*
 * Base class for mappers that parse a stream and publish one reused ProgressEvent as the parser
 * moves through it. Subclasses implement parseStream, and parse calls it with a length of -1. The
 * total size decides whether progress is determinate, and reportProgress turns the bytes or
 * characters consumed into a percentage, posting only when that percentage changes.
 */
package com.alsadex.mappers.base;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.common.values.ProgressEvent;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.eventinit.ImageLoader;
import com.alsadex.libs.io.ByteCountingSource;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;

import java.io.InputStream;

public abstract class ProgressTrackingMapper {
    protected ImageLoader eventListener;
    protected MapperType type;
    private long totalSize;
    /**
     * Last percentage posted; it starts at 0, so no event goes out until progress reaches at least
     * 1%.
     */
    private int lastPercent;
    /**
     * The same instance is updated and handed to EventBus.a().c each time.
     */
    private ProgressEvent progressEvent;

    public ProgressTrackingMapper(MapperType progressListener, long totalSize) {
        this.type = progressListener;
        this.totalSize = totalSize;
        this.lastPercent = 0;
        this.progressEvent = new ProgressEvent(0L, totalSize > 0L, 0);
    }

    public int parse(InputStream stream, long expirationTime, boolean clearExisting) throws MapperException, ApiRequestException {
        return this.parseStream(stream, expirationTime, clearExisting, -1L);
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        this.progressEvent.setDeterminate(totalSize > 0L);
    }

    protected void updateProgress(long totalRead, long totalSize) {
        this.progressEvent.setBytesRead(totalRead);
        this.setTotalSize(totalSize);
    }

    public void setEventListener(ImageLoader eventListener) {
        this.eventListener = eventListener;
    }

    public abstract int parseStream(InputStream stream, long expirationTime, boolean clearExisting, long length) throws MapperException, ApiRequestException;

    public void reportProgress(JsonParser parser) {
        // With an unknown total (zero or less) nothing is computed or posted.
        if(this.totalSize > 0L) {
            long percent = 0L;
            Object tokenReader = parser.getInputSource();
            if(tokenReader instanceof ByteCountingSource) {
                percent = ((ByteCountingSource)tokenReader).getCount();
            } else {
                JsonLocation location = parser.getCurrentLocation();

                // Without a byte-counting source the parser's character offset is used, which
                // matches the byte count only when each character is one byte.
                percent = location.getCharOffset();
            }

            float percentComplete = (float)percent / (float)this.totalSize;
            // For example, 2,500 of 10,000 bytes gives 0.25 and then 25; the cap keeps reads past
            // the stated total at 100.
            percent = Math.min(100L, (long)(percentComplete * 100.0F));
            if(percent != (long)this.lastPercent) {
                this.lastPercent = (int)percent;
                this.progressEvent.setProgress((int)percent);
                EventBus.a().c(this.progressEvent);
            }
        }

    }
}
