/*
 * Hands the v3 media section to MediaModuleMapper, passing 0 as its first argument along with this
 * mapper's session, event id and cleanup flag, so v3 and v4 media are stored the same way. Read
 * failures surface as MapperException.
 */
package com.alsadex.mappers.json.handlers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.modules.MediaModuleMapper;

/**
 * The v3 media section has the shape of one v4 media module, so the module mapper reads it.
 */
public class MediaSectionMapper extends BaseMapper {

    public MediaSectionMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total, null);
    }

    public void parse(JsonParser parser) throws MapperException {
        new MediaModuleMapper(0, daoSession, eventId, overwrite).parseModule(parser);
    }
}
