/*
 * Hands the v3 menu section to MenuMapper's parseTokens, passing 0 as its first argument along
 * with this mapper's session, event id and cleanup flag. Read failures surface as MapperException.
 */
package com.alsadex.mappers.json.handlers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.modules.MenuMapper;

/**
 * The v3 menu section has the shape of the v4 menu module, so the module mapper reads it.
 */
public class MenuSectionMapper extends BaseMapper {

    public MenuSectionMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total, null);
    }

    public void parse(JsonParser parser) throws MapperException {
        new MenuMapper(0, daoSession, eventId, overwrite).parseTokens(parser);
    }
}
