/*
 * Groups a start time, label, offset and length into one record whose fields are all public and
 * mutable.
 */
package com.alsadex.common.records;

public class TrackEntry {

	public long startTime;
	public String label;
	public long offset;
	public long length;

	public TrackEntry(long startTime, String label, long offset, long length) {
		this.startTime = startTime;
		this.label = label;
		this.offset = offset;
		this.length = length;
	}
	
}
