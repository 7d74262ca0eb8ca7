/*
 * Wraps one duration in milliseconds as a public, mutable field.
 */
package com.alsadex.common.durations;

public class DurationHolder {

	public long durationMillis;
	
	public DurationHolder(long durationMillis) {
		this.durationMillis = durationMillis;
	}
}
