/*
 * Refreshes the stored push notifications of one event on the `IntentService` worker thread, at
 * most once per throttle window unless forced. It reads the time of the last successful refresh
 * for that event from the default preferences and fetches notifications through the event's
 * requester. It then resets each one's status to 0 and imports them into a
 * `PushNotificationStore`. Only a successful import saves a new timestamp and posts
 * `NotificationsChangedEvent`, and an `EventSwitch` with true before the request and false after
 * it brackets the work.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.holders.TextHolder;
import com.alsadex.common.events.notifications.NotificationsChangedEvent;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.lns.data.PushNotificationStore;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.PushNotification;
import com.alsadex.requesters.v4.EventV4Requester;

import java.util.List;

import timber.log.Timber;
import retrofit.RetrofitError;

public class RefreshNotificationsService extends IntentService {
    private static final String KEY_FORCE = "key_force";

    private static final String KEY_EVENT_ID = "key_event_id";

    /**
     * An eventId of 0 makes the service skip the intent, because 0 is also the default used when
     * the extra is missing.
     */
    public static void start(Context context, long eventId, boolean force) {
        Intent launchIntent = new Intent(context, RefreshNotificationsService.class);
        launchIntent.putExtra(KEY_EVENT_ID, eventId);
        launchIntent.putExtra(KEY_FORCE, force);
        context.startService(launchIntent);
    }

    public RefreshNotificationsService() {
        super(RefreshNotificationsService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra(KEY_EVENT_ID, 0);
        boolean force = intent.getBooleanExtra(KEY_FORCE, false);

        if (eventId != 0) {
            Application application = (Application) getApplicationContext();

            // The key embeds the event id, so each event is throttled on its own; with no stored
            // value the default of 0 lets the first call through.
            long lastRequest = application.getDefaultPrefs().getLong(String.format("key_date_last_request_%d", eventId), 0);
            long now = System.currentTimeMillis();

            // unless forced, the notifications are only refreshed when the last request is at least five minutes old
            if (force || (now - lastRequest) >= 300000L) {
                EventV4Requester requester = application.getRequester(eventId);

                PushNotificationStore pushNotificationStore = new PushNotificationStore(eventId);

                EventBus.getDefault().c(new EventSwitch(eventId, true));
                try {
                    List<PushNotification> notifs = requester.getNotifications();
                    for (PushNotification pnotif : notifs)
                        pnotif.setStatus(0);

                    // no error we update these additional actions
                    if (pushNotificationStore.importPushNotifications(notifs)) {
                        // The timestamp is written only after the import returns true, so a failed
                        // request or import leaves the next call free to retry at once.
                        application.getDefaultPrefs().edit().putLong(String.format("key_date_last_request_%d", eventId), System.currentTimeMillis()).apply();

                        EventBus.getDefault().c(new NotificationsChangedEvent(eventId));
                    }

                } catch (RetrofitError error) {
                    Timber.w(error, "Error while getting notifications");
                    // The no-connection text is posted only for forced refreshes that failed at
                    // the network level with no server response; other failures are only logged.
                    if (force && error.getResponse() == null && error.isNetworkError()) {
                        EventBus.getDefault().c(new TextHolder(getString(R.string.err_no_connection)));
                    }
                } catch (V4ServerException e) {
                    Timber.e(e, "V4ServerException while getting notifications, force=%s", force ? "true" : "false");
                }
                // Reached after success and after both caught errors, so listeners receive the
                // closing switch in those cases.
                EventBus.getDefault().c(new EventSwitch(eventId, false));
            }
        }
    }

}
