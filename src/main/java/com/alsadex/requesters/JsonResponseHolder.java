/*
 * Plain holder without logic: the stream stays null and the length stays 0 until their setters
 * run.
 */
package com.alsadex.requesters;

import java.io.InputStream;

/**
 * A response body handed over unread: its open stream and its length in bytes (-1 when unknown).
 */
public class JsonResponseHolder {
	private InputStream stream;
	private long length;

	public InputStream getStream() {
		return stream;
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}
}
