package com.alsadex.common.events.profile;

/**
 * Posted once the profile account is confirmed.
 */
public class ProfileConfirmedEvent {
}
