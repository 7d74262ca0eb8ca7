/*
 * Notification id and intent extra keys shared by the map update service and its callers.
 */
package com.alsadex.modules.maphdm.update;

public final class UpdateConstants {

    public static final int BIG_NOTIFICATION_ID = 1;

    public static final String EXTRAS_KEY_ARCHIVE_URL = "ARCHIVE_URL";
    public static final String EXTRAS_KEY_FOLDER_PATH = "FOLDER_PATH";

}
