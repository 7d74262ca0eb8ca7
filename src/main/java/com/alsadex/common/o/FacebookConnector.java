/*
 * Adds nothing to OAuthConnector, so connect reports failure just as the base does.
 */
package com.alsadex.common.o;

import android.app.Activity;

/**
 * Connection to Facebook.
 */
public class FacebookConnector extends OAuthConnector {

    public FacebookConnector(Activity activity) {
        super(activity);
    }
}
