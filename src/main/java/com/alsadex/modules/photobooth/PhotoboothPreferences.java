package com.alsadex.modules.photobooth;

import com.alsadex.Application;

/**
 * Helper class to manage preferences concerning Photobooth static informations such as
 * CGU accepted and introduction shown.
 */
public class PhotoboothPreferences {

    /**
     * Gets if the CGU are accepted for the Photobooth.
     *
     * @param idevent The id of the event.
     */
    public static boolean isCguAccepted(long idevent) {
        // Stored per event under a key holding the event id; it is false until set.
        return Application.getInstance().getPrefs().getBoolean(String.format("preferences_cgu_%d", idevent), false);
    }

    /**
     * Sets the CGU are accepted for the Photobooth of the specified event.
     *
     * @param idevent The id of the event.
     */
    public static void setCguAccepted(long idevent) {
        // Written with apply, so the value is stored asynchronously; it is never reset to false
        // here.
        Application.getInstance().getPrefs().edit().putBoolean(String.format("preferences_cgu_%d", idevent), true).apply();
    }

    /**
     * Gets if the introduction has been shown.
     *
     * @param idevent The id of the event.
     */
    public static boolean isIntroShown(long idevent) {
        return Application.getInstance().getPrefs().getBoolean(String.format("preferences_intro_%d", idevent), false);
    }

    /**
     * Sets that the introduction has been shown.
     *
     * @param idevent The id of the event.
     */
    public static void setIntroShown(long idevent) {
        // Like the CGU flag, this can only be set to true.
        Application.getInstance().getPrefs().edit().putBoolean(String.format("preferences_intro_%d", idevent), true).apply();
    }
}
