/*
 * Inherits the default item handling, so each stream is stepped over and only counted, and nothing
 * is stored.
 */
package com.alsadex.mappers.base.handlers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;

/**
 * The v3 streams section, counted and stepped over.
 */
public class StreamsMapper extends ListSectionMapper {

    public StreamsMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total);
    }
}
