/*
 * Keeps a single long timestamp in a private field set at construction.
 */
package com.alsadex.common.records;

public class TimestampHolder {

	private long timestamp;
	
	public TimestampHolder(long timestamp) {
		this.timestamp = timestamp;
	}
	
}
