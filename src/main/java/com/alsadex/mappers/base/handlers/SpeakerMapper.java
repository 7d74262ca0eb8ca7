/*
 * Inherits the default item handling, so each speaker is stepped over and only counted, and
 * nothing is stored.
 */
package com.alsadex.mappers.base.handlers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;

/**
 * The v3 speakers section, counted and stepped over.
 */
public class SpeakerMapper extends ListSectionMapper {

    public SpeakerMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total);
    }
}
