/*
 * Names the two phases a StateEvent can mark: started or ended.
 */
package com.alsadex.common.timing;

public enum LifecyclePhase {
	STARTED,
	ENDED
}
