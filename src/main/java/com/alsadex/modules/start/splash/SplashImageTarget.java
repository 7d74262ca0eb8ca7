/*
 * Receives the bitmap that proceed loads, either a timed splash or the event's Spimg image, and
 * drives the splash from there. When the activity is resumed, it records a display, shows the
 * bitmap, sets a tap target from the splash or the event's Splink, schedules finishSplash on the
 * activity's timer and saves the splash as the last one shown. A failed load moves on to
 * finishSplash at once.
 */
package com.alsadex.modules.start.splash;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alsadex.models.Splash;
import com.alsadex.modules.stats.StatsTracker;

import java.util.Timer;
import java.util.TimerTask;

class SplashImageTarget implements Target {

    private Splash splash;
    final SplashActivity activity;

    SplashImageTarget(SplashActivity activity) {
        this.activity = activity;
    }

    public void setSplash(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (activity.resumed) {
            StatsTracker.getInstance().trackSplashDisplay(activity.getEventID(), splash == null ? null : splash.getImageUrl());

            activity.setBackgroundImage(bitmap);
            activity.imageLoaded = true;

            // The splash's Target wins over the event's Splink; with neither, any earlier listener
            // is removed.
            if (splash != null && !TextUtils.isEmpty(splash.getTarget())) {
                activity.contentView.setOnClickListener(new ActionClickListener(activity, splash.getTarget()));
            } else if (!TextUtils.isEmpty(activity.event.getSplink())) {
                activity.contentView.setOnClickListener(new ActionClickListener(activity, activity.event.getSplink()));
            } else {
                activity.contentView.setOnClickListener(null);
            }

            // Reuses the activity's timer, which onPause cancels.
            if (activity.timer == null) {
                activity.timer = new Timer();
            }

            activity.autoAdvanceTask = new TimerTask() {
                @Override
                public void run() {
                    if (activity.resumed) {
                        activity.finishSplash();
                    }
                }
            };

            // Display time in seconds, capped at 10; the delay is at least 1 ms
            if (splash != null) {
                // Time 3 gives 3000 ms, time 25 gives 10000 ms, and time 0 or below gives 1 ms.
                activity.timer.schedule(activity.autoAdvanceTask, Math.max(1, Math.min(10, splash.getTime()) * 1000));
            } else {
                activity.timer.schedule(activity.autoAdvanceTask, Math.max(1, Math.min(10, activity.event.getSptime()) * 1000));
            }

            // Runs with a null splash too, for the Spimg case.
            activity.eventData.saveLastSplash(splash);
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        if (activity.resumed) {
            activity.finishSplash();
        }
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

}
