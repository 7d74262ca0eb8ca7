/*
 * Picks which fragment shows an event's messages. newInstance builds the notification centre with
 * the event id under "key_event_id". createFragment prefers the attendee directory messenger when
 * the event has such a module, and falls back to newInstance.
 */
package com.alsadex.modules.notif;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.Application;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.modules.attendeedirectory.AttendeeDirectoryMessagesFragment;

import java.util.List;

/**
 * Builds the notification centre of an event, or its profile messages.
 */
public class NotificationsFactory {

    public static Fragment newInstance(long eventId) {
        Bundle args = new Bundle();
        args.putLong("key_event_id", eventId);
        NotificationCenterFragment fragment = new NotificationCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The profile's messages: the attendee directory's messenger, opened on the room or link the
     * extras name, when the event has that module; the notification centre otherwise.
     */
    public static Fragment createFragment(long eventId, Bundle extras) {
        List<AttendeeDirectoryModule> directories = Application.getInstance().getSession(eventId)
                .getAttendeeDirectoryModuleDao().loadAll();
        if (directories.isEmpty()) {
            return newInstance(eventId);
        }
        // The caller's extras are copied into a new bundle, so adding the event and module ids
        // does not change them. Null extras give an empty bundle.
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putLong("args_event_id", eventId);
        // When several directory modules exist, the last one returned by loadAll is used.
        args.putString("args_module_id", directories.get(directories.size() - 1).getId());
        return AttendeeDirectoryMessagesFragment.newInstance(args);
    }
}
