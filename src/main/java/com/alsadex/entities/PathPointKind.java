/*
 * Separates path points that are points of interest from those that are booths.
 */
package com.alsadex.entities;

public enum PathPointKind {
    POI,
    BOOTH

}
