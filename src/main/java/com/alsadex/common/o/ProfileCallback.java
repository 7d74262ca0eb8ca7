/*
 * Implementations receive the profile that was read, or a failure call that carries no details.
 */
package com.alsadex.common.o;

/**
 * Result of a connection to a social network: the profile read from it, or a failure.
 */
public interface ProfileCallback {
    void onProfile(UserProfile profile);

    void onFailure();
}
