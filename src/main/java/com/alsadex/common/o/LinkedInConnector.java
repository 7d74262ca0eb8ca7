/*
 * Adds nothing to OAuthConnector, so connect reports failure just as the base does.
 */
package com.alsadex.common.o;

import android.app.Activity;

/**
 * Connection to LinkedIn.
 */
public class LinkedInConnector extends OAuthConnector {

    public LinkedInConnector(Activity activity) {
        super(activity);
    }
}
