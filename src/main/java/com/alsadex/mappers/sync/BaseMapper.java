/*
 * Base for streaming JSON importers: parse wraps the input stream in a Jackson parser bound to the
 * shared ObjectMapper, hands it to the subclass's parseTokens and turns any IOException into a
 * MapperException. Subclasses write what they read into the DaoSession and can call reportProgress
 * as they advance. reportProgress turns the parser's byte offset into a percentage of totalSize
 * and hands the tracker to the default EventBus only when that percentage changes.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.values.ProgressEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseMapper {
	protected ObjectMapper objectMapper;
	protected long totalSize;
	protected DaoSession session;
	protected long eventId;
	protected long lastProgress;
	private ProgressEvent progressTracker;
	protected boolean replaceExisting;
	protected String currentField;

	public BaseMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
		this.totalSize = totalSize;
		this.session = session;
		this.eventId = eventId;
		// The event is flagged by whether totalSize is positive, and this one tracker object is
		// mutated and re-sent on every change.
		progressTracker = new ProgressEvent(eventId, this.totalSize > 0, 0);
		this.replaceExisting = replaceExisting;
		this.objectMapper = JsonUtils.getObjectMapper();
	}

	public Object parse(InputStream input) throws MapperException {

		try {

			JsonParser jp = new JsonFactory().createParser(input);
			jp.setCodec(objectMapper);

			return this.parseTokens(jp);

		} catch (IOException e) {
			throw new MapperException(e);
		}
	}

	public abstract Object parseTokens(JsonParser jp) throws MapperException;

	public void reportProgress(JsonParser jp) {
		if (this.totalSize > 0) {
			// Byte offset over total size, scaled to a percentage and truncated; for example, 512
			// bytes read of 2048 gives 25, and since lastProgress starts at 0 nothing is sent
			// until the first full percent.
			long progress = (long) (((float) jp.getCurrentLocation().getByteOffset() / (float) this.totalSize) * 100.0F);
			if (progress != this.lastProgress) {
				this.lastProgress = (int) progress;
				progressTracker.setProgress((int) progress);
				EventBus.getDefault().c(progressTracker);
			}
		}
	}
}
