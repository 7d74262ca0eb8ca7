/*
 * setListener must come before connect: with no listener set, connect does nothing and the failure
 * goes unheard.
 */
package com.alsadex.common.o;

import android.app.Activity;

/**
 * Signs in to a social network to read the user's profile, which goes to the listener. This
 * build holds no client of any network's sign-in service, so a connection can only fail: the
 * listener hears onFailure and the user fills the card by hand.
 */
public class OAuthConnector {

    protected ProfileCallback listener;

    /**
     * The activity argument is not kept.
     */
    public OAuthConnector(Activity activity) {
    }

    public void setListener(ProfileCallback listener) {
        this.listener = listener;
    }

    /**
     * Calls onFailure at once, on the caller's thread.
     */
    public void connect() {
        if (listener != null) {
            listener.onFailure();
        }
    }
}
