/*
 * Fetches new social feed items for an event module on the `IntentService` worker thread,
 * throttled per event unless forced. `start` stores module, version and aloneVersion in static
 * fields and also as extras. `onHandleIntent` reads them back through the static getters, sends
 * them to the V4 service and parses a response body of more than two bytes with `LnsModuleMapper`.
 * When a result exists, the per-event timestamp is saved and `TrackEntry` and `TimeValue` events
 * are posted. `SocialFeedRefreshEvent` with true and then false brackets the request.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.values.TimeValue;
import com.alsadex.common.records.TrackEntry;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.modules.LnsModuleMapper;
import com.alsadex.models.LnsModule;
import com.alsadex.common.holders.TextHolder;
import com.alsadex.requesters.ServiceFactory;

import timber.log.Timber;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RefreshSocialFeedService extends IntentService {
    private static final String KEY_FORCE = "key_force";
    private static final String KEY_EVENT_ID = "key_event_id";
    private static final String MODULE = "module";
    private static final String VERSION = "version";
    private static final String ALONE_VERSION = "aloneVersion";
    /**
     * These hold the values of the most recent `start` call, and `onHandleIntent` reads them
     * instead of the matching intent extras.
     */
    private static String module;
    private static long version;
    private static long aloneVersion;

    public static void start(Context context, long eventId, String module, long aloneVersion, long version, boolean force) {
        RefreshSocialFeedService.module = module;
        RefreshSocialFeedService.aloneVersion = aloneVersion;
        RefreshSocialFeedService.version = version;

        Intent launchIntent = new Intent(context, RefreshSocialFeedService.class);
        launchIntent.putExtra(KEY_EVENT_ID, eventId);
        launchIntent.putExtra(MODULE, module);
        launchIntent.putExtra(ALONE_VERSION, aloneVersion);
        launchIntent.putExtra(VERSION, version);
        launchIntent.putExtra(KEY_FORCE, force);
        context.startService(launchIntent);
    }

    public RefreshSocialFeedService() {
        super(RefreshSocialFeedService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra(KEY_EVENT_ID, 0);
        boolean force = intent.getBooleanExtra(KEY_FORCE, false);

        if (eventId != 0) {
            Application application = (Application) getApplicationContext();

            // Kept under its own per-event key, separate from the notification refresh, so the two
            // throttles do not affect each other.
            long lastRequest = application.getDefaultPrefs().getLong(String.format("key_date_last_request_social_feed_%d", eventId), 0);
            long now = System.currentTimeMillis();

            // unless forced, the social feed is only refreshed when the last request is at least two minutes old
            if (force || (now - lastRequest) >= 120000L) {
                LnsModule result = null;
                EventBus.getDefault().c(new SocialFeedRefreshEvent(eventId, getModule(), getAloneVersion(), getVersion(), true));
                try {
                    Response response = ServiceFactory.createV4Service(eventId).getNewItemsSocialFeed(getModule(), getAloneVersion(), getVersion());
                    if (response != null) {
                        // A body of two bytes or fewer is not parsed, so result stays null and
                        // neither the timestamp nor the follow-up events are written.
                        if (response.getBody().length() > 2) {
                            LnsModuleMapper mapper = new LnsModuleMapper(response.getBody().length(), Application.getInstance().getSession(eventId), eventId, true);
                            // Pre-set to an empty `LnsModule`, so if parse throws, result is still
                            // non-null and the timestamp and events below still go ahead; only a
                            // null returned by parse stops them.
                            result = new LnsModule();
                            try {
                                result = (LnsModule) mapper.parse(response.getBody().in());
                            } catch (V4ServerException e) {
                                Timber.e(e, "error while retrieving social feed items (V4ServerException)");
                            } catch (Exception e) {
                                Timber.i(e, "There is no items to retrieve");
                            }
                        }

                        if (result != null) {
                            application.getDefaultPrefs().edit().putLong(String.format("key_date_last_request_social_feed_%d", eventId), System.currentTimeMillis()).apply();
                            // Uses the static fields directly; they hold the same values the
                            // getters return.
                            EventBus.getDefault().c(new TrackEntry(eventId, module, version, aloneVersion));
                            EventBus.getDefault().c(new TimeValue(eventId));
                        }
                    }

                } catch (RetrofitError error) {
                    Timber.w(error, "Error while getting new items for social feed");
                    // The no-connection text is shown only for forced refreshes that failed at the
                    // network level without a server response; every other failure is just logged.
                    if (force && error.getResponse() == null && error.isNetworkError()) {
                        EventBus.getDefault().c(new TextHolder(getString(R.string.err_no_connection)));
                    }
                } catch (V4ServerException e) {
                    Timber.e(e, "V4ServerException while getting social feed items, force=%s", force ? "true" : "false");
                }

                // Posted after success and after both caught errors, ending the refresh state
                // announced before the request.
                EventBus.getDefault().c(new SocialFeedRefreshEvent(eventId, getModule(), getAloneVersion(), getVersion(), false));
            }
        }
    }

    public static String getModule() {
        return module;
    }

    public static long getVersion() {
        return version;
    }

    public static long getAloneVersion() {
        return aloneVersion;
    }
}
