/*
 * Reads a splash link's query into SplashParams once, at construction, so the splash screen can
 * take the image, the duration and both follow-up links from getParams.
 */
package com.alsadex.guri;

import android.net.Uri;

/**
 * guri://splash?evt=EVENT_ID&url=IMAGE&time=SECONDS&tap=LINK&complete=LINK, read by the splash
 * screen itself; no other screen opens it.
 */
public class SplashHandler extends UriHandler {

    private final SplashParams params;

    SplashHandler(long eventId, Uri uri) {
        super(eventId, uri);
        String time = uri.getQueryParameter("time");
        long seconds = 0;
        // A missing or non-numeric time, such as time=abc, leaves 0 seconds, while time=5 gives 5.
        try {
            seconds = time == null ? 0 : Long.parseLong(time);
        } catch (NumberFormatException ignored) {
        }
        params = new SplashParams(uri.getQueryParameter("url"), seconds, uri.getQueryParameter("tap"),
                uri.getQueryParameter("complete"));
    }

    public SplashParams getParams() {
        return params;
    }

    /**
     * Returns false for every dispatcher, so a splash link never opens anything through
     * UriHandler's routes.
     */
    @Override
    public boolean dispatch(UriDispatcher dispatcher) {
        return false;
    }
}
