package com.alsadex.common.timing;

/**
 * Pairs a lifecycle phase with a long timestamp, both in public mutable fields.
 */
public class StateEvent {

	public LifecyclePhase state;
	public long timestamp;

	public StateEvent(long timestamp, LifecyclePhase state) {
		this.timestamp = timestamp;
		this.state = state;
	}

}
