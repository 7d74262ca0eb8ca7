/*
 * Reads a JSON array section one item at a time and returns the number of items. Each item goes to
 * parseItem: subclasses that store data override it, and the others inherit the skip.
 */
package com.alsadex.mappers.base.handlers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.json.handlers.BaseMapper;

import java.io.IOException;

/**
 * A v3 section that is an array of items. parse returns how many items it held; each item is
 * handed to parseItem, which by default steps over it: the sections whose content moved to the
 * lns modules have no table of their own any more.
 */
public abstract class ListSectionMapper extends BaseMapper {

    public ListSectionMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total, null);
    }

    public int parse(JsonParser parser) throws IOException {
        // A value that is not an array, such as null or an object, is skipped whole and counts as
        // 0.
        if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
            parser.skipChildren();
            return 0;
        }
        int count = 0;
        // Each nextToken lands on an item's first token. parseItem must leave the parser on that
        // item's last token, so the next call reaches the following item or END_ARRAY.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            parseItem(parser);
            count++;
            // Progress is reported once per item read.
            reportProgress(parser);
        }
        return count;
    }

    protected void parseItem(JsonParser parser) throws IOException {
        parser.skipChildren();
    }
}
