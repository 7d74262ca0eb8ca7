/*
 * Reads an event's networking object. The items array replaces the whole network item table, and
 * the scalar settings go into shared preferences under keys that hold the event id.
 * parseItemsCount is the entry point for a fresh parser: it steps onto the first token and then
 * calls parse, which expects to stand on the object. Table changes take effect as they are read,
 * while the settings are applied together at the end.
 */
package com.alsadex.mappers.json.handlers;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.NetworkItemDao;
import com.alsadex.models.NetworkItem;

import java.io.IOException;

/**
 * Maps the networking settings of an event: its items {"title", "type"} and the "connect",
 * "mailbtn", "mailtxt", "cniltxt" and "gps" settings that SocialCardManager reads.
 */
public class NetworkingCountMapper extends BaseMapper {

    public NetworkingCountMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total, null);
    }

    /**
     * Reads a whole networking document, from before its first token.
     */
    public void parseItemsCount(JsonParser parser) throws IOException {
        // Moves from before the document onto its root token; if that root is not an object, parse
        // skips it.
        parser.nextToken();
        parse(parser);
    }

    /**
     * Reads the networking object the parser stands on.
     */
    public void parse(JsonParser parser) throws IOException {
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
            return;
        }
        SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String field = parser.getCurrentName();
            parser.nextToken();
            if ("items".equals(field)) {
                NetworkItemDao dao = daoSession.getNetworkItemDao();
                // deleteAll empties the table for every event, and only when an items field is
                // present; without one, the old rows stay.
                dao.deleteAll();
                // readValue consumes each item object, and the loop ends at the array's END_ARRAY.
                while (parser.nextToken() == JsonToken.START_OBJECT) {
                    dao.insert(objectMapper.readValue(parser, NetworkItem.class));
                }
            } else if ("connect".equals(field)) {
                // For event 7 the key is "network_connect_7"; the other settings follow the same
                // pattern.
                editor.putString(String.format("network_connect_%d", eventId), parser.getText());
            } else if ("mailbtn".equals(field)) {
                // getValueAsBoolean treats true, non-zero integers and the text "true" as true,
                // and anything else as false.
                editor.putBoolean(String.format("network_mailbtn_%d", eventId), parser.getValueAsBoolean());
            } else if ("mailtxt".equals(field)) {
                editor.putString(String.format("network_mailtxt_%d", eventId), parser.getText());
            } else if ("cniltxt".equals(field)) {
                editor.putString(String.format("network_cniltxt_%d", eventId), parser.getText());
            } else if ("gps".equals(field)) {
                // getValueAsInt returns 0 when the value cannot be read as a number.
                editor.putInt(String.format("network_gps_%d", eventId), parser.getValueAsInt());
            } else {
                parser.skipChildren();
            }
        }
        // All the settings are applied together, after the whole object has been read.
        editor.apply();
    }
}
