package com.alsadex.common.events.profile;

/**
 * Posted once the profile picture has been uploaded.
 */
public class ProfilePictureUpdatedEvent {
}
