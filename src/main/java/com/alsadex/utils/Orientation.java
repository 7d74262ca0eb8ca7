/*
 * The two screen orientations the app tells apart.
 */
package com.alsadex.utils;

/**
 * The screen orientation, as DeviceUtils.getOrientation reports it.
 */
public enum Orientation {
    Portrait,
    Landscape
}
