/*
 * Inherits the default item handling, so each item is stepped over and only counted, and nothing
 * is stored.
 */
package com.alsadex.mappers.base.handlers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;

/**
 * The v3 moveet section, counted and stepped over.
 */
public class VereMapper extends ListSectionMapper {

    public VereMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total);
    }
}
