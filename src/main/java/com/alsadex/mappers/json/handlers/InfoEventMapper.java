/*
 * Stores the InfoEvent row for an event from its info_event value. loadOrCreateEvent returns the
 * InfoEvent stored under the mapper's event id, looked up as a string id in Application's session,
 * or a new InfoEvent when none is found. parseAndSave reads the value as a tree, which leaves the
 * parser on its closing token for the caller's loop, and writes the result with
 * insertOrReplaceInTx into daoSession.
 */
package com.alsadex.mappers.json.handlers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.InfoEvent;

import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * parser du event json
 */
public class InfoEventMapper extends BaseMapper {

    /**
     * constructeur
     *
     * @param objectMapper
     * @param evtId
     * @param session
     * @param cleanup
     * @param total
     */
    public InfoEventMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total, null);
    }


    public AbstractPojo loadOrCreateEvent(JsonNode rootNode) {

        InfoEvent infoEvent = new InfoEvent();

        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Application.getInstance().getPrefs().edit();
        InfoEvent returned = Application.getInstance().getSession(eventId).getInfoEventDao().queryBuilder()
                .where(InfoEventDao.Properties.Id.eq(String.valueOf(eventId))).build().unique();
        // unique() gives null when no row matches, and the new empty InfoEvent is returned in that
        // case.
        if (returned != null) {
            infoEvent = returned;
        }
        return infoEvent;
    }

    /**
     * parse de info_event
     *
     * @param parser
     * @return
     * @throws IOException
     */
    public InfoEvent parseAndSave(JsonParser parser) throws IOException {
        JsonNode rootNode = objectMapper.readTree(parser);
        InfoEvent infoEvent = (InfoEvent) loadOrCreateEvent(rootNode);
        // save dans la bd
        if (infoEvent != null) {
            daoSession.getInfoEventDao().insertOrReplaceInTx((infoEvent));
        }
        return infoEvent;
    }
}
