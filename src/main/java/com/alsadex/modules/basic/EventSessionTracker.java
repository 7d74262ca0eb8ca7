/*
 * Tracks how long the user spends in each event and flushes that event's statistics when a session
 * ends. Activities call onLaunch when they come up and scheduleSessionEnd when they go away. The
 * end is posted three seconds later, so an onLaunch that arrives sooner cancels it and the same
 * session carries on. When the end fires, it records the timing, flushes stats and starts the
 * upload service. It also sets a flag so the next launch may show the sponsor splash again. Both
 * methods share the start time, the current event id and the pending runnable, and run on the
 * handler's thread.
 */
package com.alsadex.modules.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.eventinit.EventSplashHelper;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.services.UploadTaskService;

import timber.log.Timber;

public class EventSessionTracker {

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the tracker; the delayed session end runs there.
     */
    private Handler handler = new Handler();

    /**
     * Kept so that a new launch or a new schedule can cancel the end that is still waiting.
     */
    private Runnable pendingHide;

    /**
     * Epoch millis of the session start; 0 means no session is open.
     */
    long sessionStartTime = 0;

    Long currentEventId = null;

    /**
     * Set when a session ends and cleared by the next onLaunch, so the splash is considered at
     * most once per return.
     */
    boolean splashPending = false;

    public void onLaunch(final long eventId, boolean consumed, boolean firstRunActivity) {
        if (currentEventId == null) {
            currentEventId = eventId;
        } else {
            // The Long is unboxed for this comparison. Example: current 5, launch of 7 flushes
            // stats for 5, restarts the timer and switches to 7.
            if (currentEventId != eventId) {
                reportSession(currentEventId);
                sessionStartTime = System.currentTimeMillis();
                currentEventId = eventId;
            }
        }
        // Moving between activities within three seconds keeps the session open.
        if (pendingHide != null) {
            handler.removeCallbacks(pendingHide);
        }

        if (sessionStartTime == 0) {
            sessionStartTime = System.currentTimeMillis();
        }
        if (splashPending) {
            splashPending = false;
            if (firstRunActivity) {
                EventSplashHelper helper = new EventSplashHelper(eventId);
                InfoEvent ie = helper.getInfoEvent();
                if (ie != null) {
                    boolean displaySplash;
                    // With sponsor reload the helper must have a next splash; otherwise the
                    // preload flag must be true and the image name non-empty.
                    if (Boolean.TRUE.equals(ie.getSplashSponsorReload())) {
                        displaySplash = helper.nextSplash() != null;
                    } else {
                        displaySplash = Boolean.TRUE.equals(ie.getSpreload()) && !TextUtils.isEmpty(ie.getSpimg());
                    }
                    // consumed lets the caller suppress the splash even when one is available.
                    if (displaySplash && !consumed) {
                        final Context ctx = Application.getInstance();
                        final Intent splashIntent = new Intent(ctx, SplashActivity.class);
                        // Needed because the activity is started from the application context, not
                        // from an activity.
                        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        splashIntent.putExtra("key_restart_splash", true);
                        splashIntent.putExtra("key_first", false);
                        splashIntent.putExtra("key_event_id", eventId);
                        ctx.startActivity(splashIntent);
                    }
                }
            }
        }

        Timber.d("Activités lancées (increment)");

    }

    /**
     * Replaces any end already waiting, so only the last scheduled end can fire.
     */
    public void scheduleSessionEnd(final long eventId) {
        if (pendingHide != null) {
            handler.removeCallbacks(pendingHide);
        }
        handler.postDelayed(pendingHide = new Runnable() {
            @Override
            public void run() {
                splashPending = true;
                UploadTaskService.start(Application.getInstance());
                Application.getInstance().setUpdating(false);

                // Timing is reported only for an open session with a positive duration; the start
                // is then reset to 0 so the next onLaunch opens a new one.
                if (sessionStartTime != 0) {
                    final long now = System.currentTimeMillis();
                    if (now - sessionStartTime > 0) {
                        StatsTracker.getInstance().trackTiming(eventId, sessionStartTime, now);
                    }
                }
                sessionStartTime = 0;
                // Flushes for currentEventId, which may differ from the eventId captured for the
                // timing.
                reportSession(currentEventId);
                XitiTracker.getInstance(Application.getInstance()).flushOfflineStats();
            }
        }, 3000);

    }

    final void reportSession(long eventId) {
        StatsTracker.getInstance().flushStats(eventId);
    }

}
