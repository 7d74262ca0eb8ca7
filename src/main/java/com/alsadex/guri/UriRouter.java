/*
 * Wraps one link and turns it into a UriHandler. parse or fromUri builds the router, and hasMatch
 * checks that the link uses the guri scheme and has a host. createHandler resolves the event id
 * and picks SplashHandler for the splash host, and launch starts the screen for that handler with
 * the link and the event id in the Intent.
 */
package com.alsadex.guri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;

/**
 * Reads a guri link and builds its handler. The event id comes from the evt parameter, else the
 * current event.
 */
public class UriRouter {

    private final Uri uri;

    private UriRouter(Uri uri) {
        this.uri = uri;
    }

    /**
     * A null link gives a router whose uri is null, so hasMatch is false and createHandler returns
     * null instead of throwing.
     */
    public static UriRouter parse(String link) {
        return new UriRouter(link == null ? null : Uri.parse(link));
    }

    public static UriRouter fromUri(Uri uri) {
        return new UriRouter(uri);
    }

    public Uri getUri() {
        return uri;
    }

    public boolean hasMatch() {
        return uri != null && "guri".equals(uri.getScheme()) && uri.getHost() != null;
    }

    public UriHandler createHandler() {
        if (!hasMatch()) {
            return null;
        }
        // The current event is read first and replaced only by a numeric evt. For example, evt=12
        // gives 12, while evt=x or no evt keeps the current event.
        long eventId = Application.getInstance().getCurrentEventId();
        String evt = uri.getQueryParameter("evt");
        if (evt != null) {
            try {
                eventId = Long.parseLong(evt);
            } catch (NumberFormatException ignored) {
            }
        }
        return "splash".equals(uri.getHost()) ? new SplashHandler(eventId, uri) : new UriHandler(eventId, uri);
    }

    /**
     * Opens the link in the screen that handles it: the splash screen for splash links, the main
     * screen for the others. False when the link is no guri link.
     */
    public boolean launch(Context context) {
        UriHandler handler = createHandler();
        if (handler == null) {
            return false;
        }
        Class<?> target = handler instanceof SplashHandler ? SplashActivity.class : GEMainActivity.class;
        Intent intent = new Intent(context, target);
        intent.setAction(Intent.ACTION_VIEW);
        // The screen receives the whole link and reads its query itself, while key_event_id
        // carries the event id resolved here.
        intent.setData(uri);
        intent.putExtra("key_event_id", handler.getEventId());
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
