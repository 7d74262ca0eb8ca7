/*
 * Declares a design theme with a static instance field that reset clears.
 */
package com.alsadex.logging;

import com.alsadex.home.button.DesignTheme;

public class PlainTheme extends DesignTheme {

    private static PlainTheme instance = null;

    public static void reset() {
        instance = null;
    }
}
