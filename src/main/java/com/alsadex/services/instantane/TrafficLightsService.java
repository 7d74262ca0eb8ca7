/*
 * Fetches traffic-light statuses for one module of an event and writes them onto LnsEntity rows
 * that are already stored. start packs the event id and module id into an Intent. onHandleIntent
 * checks both values, asks the event's requester for the raw response and parses it as a JSON
 * array. It then updates each matching entity's light status and passes a TimestampHolder with the
 * event id to EventBus.a().c. Failures are logged or dropped and never rethrown.
 */
package com.alsadex.services.instantane;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.common.records.TimestampHolder;
import com.alsadex.dao.DaoSession;
import com.alsadex.errors.MissingTokenException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsEntity;

import timber.log.Timber;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Fetches the traffic light status of the module's entities and stores it.
 */
public class TrafficLightsService extends IntentService {

    public TrafficLightsService() {
        super(TrafficLightsService.class.getName());
    }

    /**
     * The extra keys written here must match the ones read back in onHandleIntent.
     */
    public static void start(Context context, long eventId, String moduleId) {
        Intent intent = new Intent(context, TrafficLightsService.class);
        intent.putExtra("arg_eventId", eventId);
        intent.putExtra("arg_moduleId", moduleId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Response response;
        // 0 is the fallback for a missing extra, so an intent without an event id is rejected by
        // the check below.
        long eventId = intent.getLongExtra("arg_eventId", 0L);
        String moduleId = intent.getStringExtra("arg_moduleId");

        if (eventId == 0L) {
            Timber.e(new RuntimeException("EventID cannot be 0 here"), "EventID cannot be 0 here");
            return;
        }
        if (TextUtils.isEmpty(moduleId)) {
            Timber.e(new RuntimeException("moduleID cannot be null or empty here"), "ModuleID cannot be null or empty here");
            return;
        }

        try {
            response = ((Application) getApplicationContext()).getRequester(eventId).getTrafficLights(moduleId);
            if (response != null) {
                // The body bytes are decoded with the platform default charset, since no charset
                // is given.
                String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());

                try {
                    JsonNode rootNode = new ObjectMapper().readTree(responseStr);

                    if (rootNode != null) {
                        DaoSession session = Application.getInstance().getCurrentSession();

                        // Each element must carry lns_id and status; a status that can't be read
                        // as an int becomes 0 through asInt(0).
                        for (int i = 0; i < rootNode.size(); i++) {
                            JsonNode node = rootNode.get(i);
                            String id = node.get("lns_id").asText();
                            int status = node.get("status").asInt(0);

                            // Ids with no local entity are skipped rather than inserted. The
                            // session is the current one, not one looked up by eventId.
                            LnsEntity e = session.getLnsEntityDao().load(id);
                            if (e != null) {
                                e.setLightStatus(status);
                                session.getLnsEntityDao().update(e);
                            }
                        }

                        // Sending event to update if needed
                        EventBus.a().c(new TimestampHolder(eventId));
                    }
                } catch (Exception e) {
                    Timber.e("Error");
                }
            }
        } catch (MissingTokenException ignored) {
        } catch (RetrofitError error) {
            Timber.e("Error while trying to get Traffic Lights response");
        }
    }

}
