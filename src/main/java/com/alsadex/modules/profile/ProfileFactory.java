/*
 * Returns whatever ProfileFragment.newLockedInstance builds for the given lock flag and adds
 * nothing of its own.
 */
package com.alsadex.modules.profile;

import android.support.v4.app.Fragment;

/**
 * Creates the profile module's screen; a locked screen offers the sign-in first.
 */
public class ProfileFactory {
    public static Fragment createFragment(boolean isLocked) {
        return ProfileFragment.newLockedInstance(isLocked);
    }
}
