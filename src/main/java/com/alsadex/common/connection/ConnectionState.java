package com.alsadex.common.connection;

/**
 * Monitor calling of a common callback by waiting that calling this callback start be handling, and release only 
 * when the handling if finished. The algorithm use this state to mainatain handling in a small timeframe.
 */
public enum ConnectionState {
	/**
	 * Idle; the next release() arms the monitor.
	 */
	STATE_NORMAL,
	/**
	 * Armed by release(); waiting for startHandling().
	 */
	STATE_UP,
	/**
	 * Handling; a release() now returns true.
	 */
	STATE_HANDLING;
}
