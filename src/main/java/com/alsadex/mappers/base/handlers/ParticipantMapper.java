/*
 * Inherits the default item handling, so each participant is stepped over and only counted, and
 * nothing is stored.
 */
package com.alsadex.mappers.base.handlers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;

/**
 * The v3 participants section, counted and stepped over.
 */
public class ParticipantMapper extends ListSectionMapper {

    public ParticipantMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total);
    }
}
