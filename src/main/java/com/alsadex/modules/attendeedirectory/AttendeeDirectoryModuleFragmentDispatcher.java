/*
 * Turns the event's stored attendee directory modules into a ready fragment, passing the event id,
 * the module id and its web app value through newArguments.
 */
package com.alsadex.modules.attendeedirectory;

import android.support.v4.app.Fragment;

import com.alsadex.Application;
import com.alsadex.models.AttendeeDirectoryModule;

import java.util.List;

/**
 * Creates the attendee directory screen for the event's attendee directory module (the last one
 * stored when there are several).
 */
public class AttendeeDirectoryModuleFragmentDispatcher {

    public static Fragment createFragment(long eventId) {
        List<AttendeeDirectoryModule> modules = Application.getInstance().getSession(eventId)
                .getAttendeeDirectoryModuleDao().loadAll();
        // Needs at least one stored module; with an empty list, get(-1) throws
        // IndexOutOfBoundsException.
        AttendeeDirectoryModule module = modules.get(modules.size() - 1);
        return AttendeeDirectoryModuleFragment.newInstance(
                AttendeeDirectoryModuleFragment.newArguments(eventId, module.getId(), module.getWebapp()));
    }
}
