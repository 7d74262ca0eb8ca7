package com.alsadex.modules.preference;

import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.auth.SessionHolder;
import com.alsadex.common.timing.LifecyclePhase;
import com.alsadex.common.timing.StateEvent;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.start.splash.SplashActivity;

import com.alsadex.logging.Logger;

/**
 * Background sign-out: drops attendee data, ends the session, resets the event and returns to the
 * splash screen.
 */
class GEPreferencesFragment$6$2$1 implements Runnable {
    final GEPreferencesFragment$6$2 this$2;

    GEPreferencesFragment$6$2$1(GEPreferencesFragment$6$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        // Runs outside the try, so attendee data is dropped even if sign-out fails.
        Application.getInstance().disposeAttendeeDirectory();
        // Any failure from sign-out onward skips the splash restart, but the activity still
        // finishes below.
        try {
            SessionHolder.getSession().profileSignOut();
            // The stored profile token for the current event is invalidated so it cannot be
            // reused.
            ProfileAccountHelper.invalidateProfileToken(Application.getInstance().getApplicationContext(), ProfileAccountHelper.getProfileAuthToken(Application.getInstance().getApplicationContext(), Application.getInstance().getCurrentEventId()));
            EventBus.a().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.STARTED));
            EventDataLoader.getInstance().resetEvent(Application.getInstance().getCurrentEventId());
            EventBus.a().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.ENDED));
            Intent intent = new Intent(this.this$2.this$1.this$0.getActivity(), SplashActivity.class);
            intent.setAction("android.intent.action.MAIN");
            // These extras make the splash restart for the same event instead of treating it as a
            // first launch.
            intent.putExtra("key_restart_splash", true);
            intent.putExtra("key_first", false);
            intent.putExtra("key_event_id", Application.getInstance().getCurrentEventId());
            this.this$2.this$1.this$0.startActivity(intent);
        } catch (Exception ex) {
            Logger.d("Error while trying to send signout confirmation to the server", ex);
        }
        // Reached on success and on failure alike, returning result 1.
        this.this$2.this$1.this$0.getActivity().setResult(1);
        this.this$2.this$1.this$0.getActivity().finish();
    }
}
