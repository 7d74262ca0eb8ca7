/*
 * Runs on the IntentService worker thread, one intent at a time, which is why the blocking
 * register call and the server requests are allowed here. start is the entry point: it queues the
 * event id. onHandleIntent then decides from the application's state whether to register,
 * unregister or do nothing. The stored registration id is the shared state that records the
 * result.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.logging.Logger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Brings the device's push registration for an event in line with the notification setting: when
 * notifications are on and no token is stored, gets a token from the push service, registers it
 * with the server and stores it (Application.setRegistrationId); when they are off and a token is
 * stored, unregisters and forgets it.
 */
public class GcmRegisterService extends IntentService {
    private static final String KEY_EVENT_ID = "key_event_id";

    private static final String SENDER_ID = "YOUR_SENDER_ID";

    public static void start(Context context, long eventId) {
        Intent launchIntent = new Intent(context, GcmRegisterService.class);
        launchIntent.putExtra(KEY_EVENT_ID, eventId);
        context.startService(launchIntent);
    }

    public GcmRegisterService() {
        super(GcmRegisterService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Application application = (Application) getApplicationContext();
        // Without the extra, the application's current event is used.
        long eventId = intent.getLongExtra(KEY_EVENT_ID, application.getCurrentEventId());
        try {
            if (application.needsRegistration()) {
                String token = GoogleCloudMessaging.getInstance(this).register(SENDER_ID);
                application.getRequester(eventId).registerForPush(token);
                // The token is stored only after the server call has returned, so a failure there
                // leaves the stored id unchanged.
                application.setRegistrationId(token);
            } else if (application.isNotificationDisabled()) {
                application.getRequester(eventId).unregisterForPush();
                application.setRegistrationId(null);
            }
        } catch (Exception e) {
            // Every failure is only logged; nothing is posted or retried from here.
            Logger.error(e, "Push registration failed");
        }
    }
}
