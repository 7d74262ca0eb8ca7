package com.alsadex.modules.preference;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.timing.LifecyclePhase;
import com.alsadex.common.timing.StateEvent;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.start.splash.SplashActivity;

/**
 * Background work for clearing the cache: resets event data, then restarts the process.
 */
class GEPreferencesFragment$5$2$1 implements Runnable {
    final GEPreferencesFragment$5$2 this$2;

    GEPreferencesFragment$5$2$1(GEPreferencesFragment$5$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        // STARTED and ENDED bracket the reset so listeners know the event is being rebuilt.
        EventBus.a().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.STARTED));
        EventDataLoader.getInstance().resetEvent(Application.getInstance().getCurrentEventId());
        EventBus.a().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.ENDED));
        // Result 1 is reported to the caller before the activity finishes.
        this.this$2.this$1.this$0.getActivity().setResult(1);
        this.this$2.this$1.this$0.getActivity().finish();

        // Schedule a relaunch shortly after the process is killed
        Intent mStartActivity = new Intent(this.this$2.this$1.this$0.getActivity(), SplashActivity.class);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(this.this$2.this$1.this$0.getActivity(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) this.this$2.this$1.this$0.getActivity().getSystemService("alarm")).set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        // Killing the process drops all in-memory state, so the app comes back fresh.
        System.exit(0);
    }
}
