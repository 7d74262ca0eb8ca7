package com.alsadex.modules.notif;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Builds the notification centre of an event.
 */
public class NotificationsFactory {

    public static Fragment newInstance(long eventId) {
        return createFragment(eventId, null);
    }

    /**
     * The extras of the launching intent are kept with the event id as the fragment's arguments.
     */
    public static Fragment createFragment(long eventId, Bundle extras) {
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putLong("key_event_id", eventId);
        NotificationCenterFragment fragment = new NotificationCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
