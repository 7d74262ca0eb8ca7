/*
 * Lazily builds a shared DesignTheme instance under a double-checked class lock. reset clears the
 * cache so that the next getInstance call constructs a fresh one.
 */
package com.alsadex.home.button;

public class ResettableModule extends DesignTheme {
    private static ResettableModule instance = null;

    public static ResettableModule getInstance() {
        if (isStale(instance)) {
            synchronized (ResettableModule.class) {
                if (isStale(instance)) {
                    instance = new ResettableModule();
                }
            }
        }

        return instance;
    }

    public static void reset() {
        instance = null;
    }
}
