/*
 * Parses hexadecimal colour text through Android's Color.parseColor after normalizing it, and
 * offers small arithmetic on ARGB ints. parseColor keeps alpha, while toColor can drop it.
 */
package com.alsadex.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours given as hexadecimal text ("#RRGGBB", "RRGGBB" or with a leading alpha pair "AARRGGBB").
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The colour of the text, or defaultColor when it is empty or not a colour.
     */
    public static int parseColor(String value, int defaultColor) {
        return toColor(value, defaultColor, true);
    }

    /**
     * Like parseColor; without keepAlpha a leading alpha pair is dropped and the colour is opaque.
     */
    public static int toColor(String value, int defaultColor, boolean keepAlpha) {
        if (TextUtils.isEmpty(value)) {
            return defaultColor;
        }
        // Surrounding spaces and one leading '#' are removed before the length check.
        String hex = value.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        // Example: "#80FF0000" without keepAlpha becomes "FF0000", which is opaque red; with
        // keepAlpha it stays red at alpha 0x80.
        if (hex.length() == 8 && !keepAlpha) {
            hex = hex.substring(2);
        }
        // Any other length, such as the short form "F00", gives defaultColor.
        if (hex.length() != 6 && hex.length() != 8) {
            return defaultColor;
        }
        try {
            // Color.parseColor throws IllegalArgumentException on digits that are not hexadecimal,
            // such as "GGGGGG", and that case gives defaultColor.
            return Color.parseColor("#" + hex);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * A colour is valid when it is not fully transparent.
     */
    public static boolean isValid(int color) {
        return Color.alpha(color) != 0;
    }

    /**
     * The colour half way between the two.
     */
    public static int blend(int color1, int color2) {
        // Each channel is averaged with integer division, which rounds down: alpha 255 and 0 give
        // 127.
        return Color.argb((Color.alpha(color1) + Color.alpha(color2)) / 2,
                (Color.red(color1) + Color.red(color2)) / 2,
                (Color.green(color1) + Color.green(color2)) / 2,
                (Color.blue(color1) + Color.blue(color2)) / 2);
    }

    /**
     * Perceived brightness from 0 (black) to 1 (white).
     */
    public static double getLuminance(int color) {
        // The weights sum to 1, so white gives 1.0 and pure red gives 0.299.
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255d;
    }
}
