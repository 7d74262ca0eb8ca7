/*
 * Distinguishes the two kinds of map item: points of interest and booths.
 */
package com.alsadex.modules.map.gl;

public enum ItemType {
    POI,
    BOOTH
}
