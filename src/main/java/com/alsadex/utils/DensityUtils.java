/*
 * Builds the suffixes that select the screen-fitted variant of an image from the application's
 * display ratio and scale, and picks the part of an address that fits the current orientation.
 */
package com.alsadex.utils;

import com.alsadex.Application;

import java.util.Locale;

/**
 * Names of the screen-fitted variants of an image: an aspect-ratio suffix (e.g. "_9x16" for a 1080x1920 screen)
 * and a scale suffix (e.g. "_s67" for 0.67 of a 1080x1920 reference), put between name and extension.
 */
public final class DensityUtils {

    /**
     * Ordered from tall to wide; the search scans them in this order.
     */
    private static final int[][] ASPECTS = {{9, 16}, {10, 16}, {2, 3}, {3, 4}, {1, 1}, {4, 3}, {3, 2}, {16, 10}, {16, 9}};

    private DensityUtils() {
    }

    /**
     * The suffix of the standard aspect ratio nearest to width / height; null when the ratio is not usable.
     */
    public static String getDensitySuffix(float ratio) {
        // Rejects zero, negative and infinite ratios, and NaN, for which every comparison is
        // false.
        if (!(ratio > 0) || Float.isInfinite(ratio)) {
            return null;
        }
        int[] best = ASPECTS[0];
        for (int[] aspect : ASPECTS) {
            // Strict less-than keeps the first of two equally near entries; a 1080x1920 ratio of
            // 0.5625 is exactly 9/16.
            if (Math.abs((float) aspect[0] / aspect[1] - ratio) < Math.abs((float) best[0] / best[1] - ratio)) {
                best = aspect;
            }
        }
        return "_" + best[0] + "x" + best[1];
    }

    public static String getCurrentDensitySuffix() {
        String suffix = getDensitySuffix(Application.getInstance().getDisplayRatio());
        // An empty suffix leaves the image name unchanged when inserted.
        return suffix == null ? "" : suffix;
    }

    public static String getCurrentScaleSuffix() {
        // Locale.US keeps the digits ASCII in any device language.
        return String.format(Locale.US, "_s%d", Math.round(Application.getInstance().getScale() * 100));
    }

    /**
     * "portrait,landscape" addresses: keeps the part for the current orientation; other addresses pass as they are.
     */
    public static String selectOrientationPart(String address) {
        // Parts after the second are ignored; the address must not be null.
        String[] parts = address.split(",");
        if (parts.length > 1) {
            return DeviceUtils.getOrientation() == Orientation.Portrait ? parts[0] : parts[1];
        }
        return address;
    }
}
