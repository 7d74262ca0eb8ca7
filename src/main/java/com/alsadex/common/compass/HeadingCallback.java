/*
 * Receives each smoothed heading, in radians from 0 to 2π.
 */
package com.alsadex.common.compass;

public interface HeadingCallback {
    public void onHeadingChanged(float heading);
}
