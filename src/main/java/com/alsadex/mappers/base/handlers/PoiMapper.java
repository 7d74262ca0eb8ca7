/*
 * Stores each point of interest in the poi table. readValue consumes the whole item and leaves the
 * parser on its end, as the base loop needs. insertOrReplace makes a repeated id overwrite the
 * earlier row, and nothing is deleted first.
 */
package com.alsadex.mappers.base.handlers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Poi;

import java.io.IOException;

/**
 * The v3 pois section: each point of interest is stored as a Poi.
 */
public class PoiMapper extends ListSectionMapper {

    public PoiMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total);
    }

    @Override
    protected void parseItem(JsonParser parser) throws IOException {
        daoSession.getPoiDao().insertOrReplace(objectMapper.readValue(parser, Poi.class));
    }
}
