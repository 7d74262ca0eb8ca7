/*
 * Walks one resources object with a streaming Jackson parser. Each string in its "load" array goes
 * to the listener's isCached, each string in its "del" array goes to invalidate, and progress is
 * reported after every element. The listener must be set through setEventListener before parse is
 * called, or the whole section is skipped.
 */
package com.alsadex.mappers.json.handlers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.eventinit.ImageLoader;

import java.io.IOException;

/**
 * Maps the v3 resources section {"load": [keys], "del": [keys]}: keys to load are fetched into
 * the image cache of the listener, keys to delete are dropped from it.
 */
public class RessourcesSectionMapper extends BaseMapper {

    /**
     * Null until setEventListener is called; parse checks it and skips the section when it is
     * absent.
     */
    private ImageLoader eventListener;

    public RessourcesSectionMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total, null);
    }

    public void setEventListener(ImageLoader eventListener) {
        this.eventListener = eventListener;
    }

    public void parse(JsonParser parser) throws IOException {
        // Also covers a section that is not an object: skipChildren consumes an array whole and
        // does nothing for a scalar.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT || eventListener == null) {
            parser.skipChildren();
            return;
        }
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String field = parser.getCurrentName();
            parser.nextToken();
            // Example: {"load":["a","b"],"del":["c"],"x":1} gives isCached("a"), isCached("b"),
            // invalidate("c") and three progress reports, and x is skipped.
            if (("load".equals(field) || "del".equals(field)) && parser.getCurrentToken() == JsonToken.START_ARRAY) {
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    if ("load".equals(field)) {
                        eventListener.isCached(parser.getText());
                    } else {
                        eventListener.invalidate(parser.getText());
                    }
                    reportProgress(parser);
                }
            } else {
                // Skips other fields, and any "load" or "del" that is not an array, including
                // nested values, so the loop resumes at the next field name.
                parser.skipChildren();
            }
        }
    }
}
