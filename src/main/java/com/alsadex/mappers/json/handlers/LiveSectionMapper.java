/*
 * Copies the per-source name and order of the live section into the application's shared
 * preferences, under keys built from the event id and the source. Only the news and twitter
 * objects are read; other fields and non-object values are stepped over. All values go into one
 * editor that is applied at the end, so an exception part way through writes nothing.
 */
package com.alsadex.mappers.json.handlers;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;

import java.io.IOException;

/**
 * Maps the v3 live section {"news": {"name", "order"}, "twitter": {"name", "order"}} into the
 * settings LiveSource reads.
 */
public class LiveSectionMapper extends BaseMapper {

    public LiveSectionMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total, null);
    }

    public void parse(JsonParser parser) throws IOException {
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
            return;
        }
        SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String source = parser.getCurrentName();
            parser.nextToken();
            // Both the source name and the value type are checked, so a null or scalar news entry
            // is skipped instead of being walked.
            if (("news".equals(source) || "twitter".equals(source)) && parser.getCurrentToken() == JsonToken.START_OBJECT) {
                while (parser.nextToken() == JsonToken.FIELD_NAME) {
                    String key = parser.getCurrentName();
                    parser.nextToken();
                    if ("name".equals(key)) {
                        // For event 12 and source twitter the key is "12_twitter_name".
                        editor.putString(eventId + "_" + source + "_name", parser.getText());
                    } else if ("order".equals(key)) {
                        // getValueAsInt also accepts a numeric string, and returns 0 for a value
                        // it cannot convert.
                        editor.putInt(eventId + "_" + source + "_order", parser.getValueAsInt());
                    } else {
                        parser.skipChildren();
                    }
                }
            } else {
                parser.skipChildren();
            }
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }
}
