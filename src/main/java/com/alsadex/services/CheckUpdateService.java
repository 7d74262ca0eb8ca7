/*
 * Runs one update check per intent on the IntentService worker thread and reports the outcome
 * through EventBus. It reads the sync-frequency preference and the Wi-Fi state to choose the flag
 * passed to UpdateManager.fetchMessages. Depending on the result, it hands EventBus an UpdateInfo,
 * an ActivityResult carrying the original intent when the token is missing, or a KeyValuePair of
 * error code and message.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.requests.ActivityResult;
import com.alsadex.common.values.KeyValuePair;
import com.alsadex.common.values.UpdateInfo;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.errors.MissingTokenException;
import com.alsadex.eventinit.UpdateManager;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.utils.NetworkUtils;

public class CheckUpdateService extends IntentService {

    /**
     * The event id travels as a long extra under arg_eventId, which onHandleIntent reads back.
     */
    public static void start(Context context, long eventId) {
        Intent intent = new Intent(context, CheckUpdateService.class);
        intent.putExtra(arg_eventId, eventId);
        context.startService(intent);
    }

    private static final String arg_eventId = "arg_eventId";

    public CheckUpdateService() {
        super(CheckUpdateService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra reads as 0, which is logged as an error and stops the check.
        final long eventId = intent.getLongExtra(arg_eventId, 0L);
        if (eventId == 0) {
            timber.log.Timber.e(new RuntimeException("EventID cannot be 0 here"), "EventID cannot be 0 here");
        } else if (!UpdateManager.getInstance(Application.getInstance().getCurrentEventId()).isChecking()) {
            UpdateManager updateManager = UpdateManager.getInstance(eventId);
            try {
                String syncFreq = Application.getInstance().getSystemPrefs().getString("prefs_sync", "2");
                // With the default "2", or "1" while on Wi-Fi, the flag is false. Any other value,
                // or "1" without Wi-Fi, makes it true.
                UpdateMessage[] messages = updateManager.fetchMessages(
                        !(syncFreq.equals("2") || (syncFreq.equals("1") && NetworkUtils.isWifiConnected())));

                postUpdateEvent(eventId, messages, updateManager.hasNewVersion());
            } catch (MissingTokenException e) {
                postIntentEvent(eventId, intent);
            } catch (ApiRequestException e) {
                // Only an ApiRequestException for which hasUpnetError is true is forwarded. Others
                // end the check silently.
                if (updateManager.hasUpnetError()) {
                    EventBus.a().d(new KeyValuePair(e.getErrorCode(), e.getMessage()));
                }
            }
        }
    }

    private void postIntentEvent(long eventId, Intent intent) {
        ActivityResult result = new ActivityResult(eventId, intent);
        EventBus.a().d(result);
    }

    private void postUpdateEvent(long eventId, UpdateMessage[] messages, boolean newVersion) {
        // Nothing is sent when there are no messages and no new version.
        if (messages != null || newVersion) {
            EventBus.a().d(new UpdateInfo(eventId, messages));
        }
    }
}
