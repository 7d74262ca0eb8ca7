/*
 * Keeps one millisecond time, fixed at construction and read through its getter.
 */
package com.alsadex.common.values;

public class TimeValue {

	private long timeMillis;
	
	public TimeValue(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public long getTimeMillis() {
		return timeMillis;
	}
}
