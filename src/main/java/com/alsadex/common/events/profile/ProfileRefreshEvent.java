package com.alsadex.common.events.profile;

/**
 * Asks profile screens to reload the profile.
 */
public class ProfileRefreshEvent {
}
