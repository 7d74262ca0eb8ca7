/*
 * Inherits ListSectionMapper's default item handling, so each exhibitor is stepped over and only
 * counted, and nothing is stored.
 */
package com.alsadex.mappers.base.handlers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;

/**
 * The v3 exhibitors ("exposants") section, counted and stepped over.
 */
public class ExposantMapper extends ListSectionMapper {

    public ExposantMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total);
    }
}
