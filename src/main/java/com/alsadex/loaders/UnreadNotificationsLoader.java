/*
 * Each time the loader starts, it counts one event's new and unread push notifications on a
 * background thread and returns both counts as one UnreadCount.
 */
package com.alsadex.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.lns.data.PushNotificationStore;

/**
 * Counts the push notifications of one event off the main thread.
 */
public class UnreadNotificationsLoader extends AsyncTaskLoader<UnreadCount> {

    private final long eventId;

    public UnreadNotificationsLoader(Context context, long eventId) {
        super(context);
        this.eventId = eventId;
    }

    @Override
    protected void onStartLoading() {
        // Nothing is cached, so every start runs both counts again.
        forceLoad();
    }

    @Override
    public UnreadCount loadInBackground() {
        PushNotificationStore store = new PushNotificationStore(eventId);
        return new UnreadCount(store.countNew(), store.countUnread());
    }
}
