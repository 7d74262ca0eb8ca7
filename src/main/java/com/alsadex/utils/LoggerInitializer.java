package com.alsadex.utils;

import timber.log.Timber;

/**
 * The Timber tree the application plants: logs go to logcat, tagged with the calling class.
 */
public class LoggerInitializer extends Timber.DebugTree {
}
