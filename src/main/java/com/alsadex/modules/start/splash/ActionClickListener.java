/*
 * Handles a tap on the splash screen. It acts only when initialization is not running and the URL
 * is non-empty. It first lets UriRouter launch the URL inside the app. Only when that returns
 * false does it open the URL through IntentLauncher and record the tap with StatsTracker, logging
 * any exception instead of letting it escape.
 */
package com.alsadex.modules.start.splash;

import android.text.TextUtils;
import android.view.View;

import com.alsadex.guri.UriRouter;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.utils.IntentLauncher;

import timber.log.Timber;

class ActionClickListener implements View.OnClickListener {
    final SplashActivity activity;

    private String url;

    ActionClickListener(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(final View view) {
        if (!activity.initRunning && !TextUtils.isEmpty(url) && !UriRouter.parse(url).launch(activity)) {
            try {
                IntentLauncher.openUrl(activity, url);
                StatsTracker.getInstance().trackSplashTap(activity.eventId, url);
            } catch (Exception e) {
                Timber.e(e, "Error clicking on splash with url %s", url);
            }
        }
    }

}
