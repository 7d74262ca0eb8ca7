package com.alsadex.common.events.profile;

/**
 * Posted when the profile status or availability changed: a profile change, so the profile reloads.
 */
public class ProfileStatusUpdatedEvent extends ProfileUpdatedEvent {
}
