/*
 * Stores one badge object as the event's only badge: it binds the object, sets the event id on it,
 * deletes the event's earlier badges and inserts the new one. Anything other than an object is
 * skipped, and the stored badge is left unchanged.
 */
package com.alsadex.mappers.json.handlers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.BadgeDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Badge;

import java.io.IOException;

/**
 * Maps the v3 badge section, one badge object, as the event's only badge.
 */
public class BadgeSectionMapper extends BaseMapper {

    public BadgeSectionMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total, null);
    }

    public void parse(JsonParser parser) throws IOException {
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
            return;
        }
        // Binding happens before the delete, so a failed read throws before the old badge is
        // removed.
        Badge badge = objectMapper.readValue(parser, Badge.class);
        badge.setEvt_id(eventId);
        BadgeDao dao = daoSession.getBadgeDao();
        dao.queryBuilder().where(BadgeDao.Properties.Evt_id.eq(eventId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        dao.insert(badge);
    }
}
