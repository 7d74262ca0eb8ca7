/*
 * An immutable holder filled by SplashHandler from the link's url, time, tap and complete
 * parameters. Each of the three strings is null when its parameter is missing, and time is 0 when
 * its parameter is absent or unreadable.
 */
package com.alsadex.guri;

/**
 * What a guri://splash link shows: an image for a time in seconds, and the links to open on tap
 * and when the time is over.
 */
public class SplashParams {

    private final String url;
    private final long time;
    private final String tap;
    private final String complete;

    SplashParams(String url, long time, String tap, String complete) {
        this.url = url;
        this.time = time;
        this.tap = tap;
        this.complete = complete;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }

    public String getTap() {
        return tap;
    }

    public String getComplete() {
        return complete;
    }
}
