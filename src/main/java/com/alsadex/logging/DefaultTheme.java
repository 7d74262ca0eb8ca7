/*
 * Supplies the default design theme as a lazily built shared instance that shows the application
 * name as its subtitle and a fixed drawable as its background.
 */
package com.alsadex.logging;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;

public class DefaultTheme extends DesignTheme {

    private static DefaultTheme instance = null;

    // Singleton
    public static DefaultTheme getInstance() {
        // Checked again under the class lock so that threads racing here build only one instance.
        if (isStale(instance)) {
            synchronized (DefaultTheme.class) {
                if (isStale(instance)) {
                    instance = new DefaultTheme();
                }
            }
        }
        return instance;
    }

    // Constructor
    protected DefaultTheme() {
        super();
    }

    // Sub title
    @Override
    public String getSubtitle() {
        return Application.getInstance().getString(R.string.application_name);
    }

    // Reset
    public static void reset() {
        instance = null;
    }

    @Override
    public void applyBackground(View view, Context context, Target imageTarget) {
        // The view argument must be non-null, since the drawable is set on it directly.
        view.setBackgroundDrawable(ContextCompat.getDrawable(context,
                R.drawable.events_list_fragment_background));
    }

}
