/*
 * Uploads usage statistics for one event. It merges the statistics gathered by `StatsTracker` with
 * those stored in the event's database session and serializes them as a JSON object holding a
 * "stats" array. It then sends that text through the event's requester. Stored rows are deleted
 * only when the send counts as a success, so after any other failure they remain for a later run.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.Application;
import com.alsadex.errors.UnknownEventException;
import com.alsadex.models.Statistic;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.utils.JsonUtils;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class SendStatsService extends IntentService {

    public static void start(Context activity, long eventId) {
        Intent launchIntent = new Intent(activity, SendStatsService.class);
        launchIntent.putExtra("event_id", eventId);
        activity.startService(launchIntent);
    }

    public SendStatsService() {
        super(SendStatsService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("event_id", 0);
        if (eventId != 0) {
            List<Statistic> databaseStats = Application.getInstance().getSession(eventId).getStatisticDao().loadAll();
            List<Statistic> collectedStats = StatsTracker.getInstance().collectStatistics(this, eventId);

            ObjectMapper objectMapper = JsonUtils.getObjectMapper();
            ObjectNode root = objectMapper.createObjectNode();
            ArrayNode arrayNode = root.putArray("stats");
            // Collected statistics come first in the array, followed by the stored ones.
            for (Statistic s : collectedStats)
                appendStatistic(objectMapper, arrayNode, s);
            for (Statistic s : databaseStats)
                appendStatistic(objectMapper, arrayNode, s);

            String data = root.toString();
            boolean success;
            try {
                Timber.d("Sending stats: %s", data);
                Application.getInstance().getRequester(eventId).sendStats(root.toString());
                success = true;
            } catch (UnknownEventException e) {
                // An `UnknownEventException` also counts as success, so the stored statistics are
                // deleted and not sent again.
                success = true;
            } catch (Exception e) {
                Timber.w(e, "Cannot send stats %s", data);
                success = false;
            }
            if (success)
                Application.getInstance().getSession(eventId).getStatisticDao().deleteInTx(databaseStats);
        }
    }

    private void appendStatistic(ObjectMapper objectMapper, ArrayNode arrayNode, Statistic statistic) {
        ObjectNode objectNode = arrayNode.addObject();
        objectNode.put("code", statistic.getCode());
        // The date is the time of serialization, not a value taken from the statistic.
        objectNode.put("date", System.currentTimeMillis());

        try {
            // The data string is parsed into a JSON tree so it is embedded as JSON rather than as
            // a quoted string; if parsing fails, the entry keeps only code and date.
            objectNode.put("data", objectMapper.readTree(statistic.getData()));
        } catch (IOException e) {
            Timber.e(e, "Cannot read JSON %s", statistic.getData());
        }
    }
}
