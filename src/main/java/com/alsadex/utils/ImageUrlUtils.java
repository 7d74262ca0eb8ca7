/*
 * Picks one orientation's part of an image address that holds a portrait and a landscape address,
 * by passing it to DensityUtils.
 */
package com.alsadex.utils;

/**
 * Image addresses given as "portrait,landscape".
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    public static String selectOrientationPart(String url) {
        // DensityUtils does the work; this method adds nothing to it.
        return DensityUtils.selectOrientationPart(url);
    }
}
