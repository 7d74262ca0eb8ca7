/*
 * The two tracking states read by the tracking toggle: off (NONE) or on (ACTIVATED).
 */
package com.alsadex.modules.map.viewer;

public enum SelectionMode {
	NONE, ACTIVATED;
}
