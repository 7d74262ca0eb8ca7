/*
 * Writes agenda data from a streamed JSON parser into the session's tables. parse reads either an
 * array of the event's agenda sections or, when handed an object, the my agenda settings and their
 * forms. parseMyAgendaEvents walks the user's groups and their events token by token:
 * parseMyAgendaEvent builds each event, and parseDate turns its times into Dates in the event's
 * time zone. Each reader starts on the value it reads and leaves the parser on that value's last
 * token, as the enclosing loops need.
 */
package com.alsadex.mappers.json.handlers;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.AgendaSectionDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaEventDao;
import com.alsadex.dao.MyAgendaGroupDao;
import com.alsadex.models.AgendaSection;
import com.alsadex.models.MyAgenda;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.models.MyAgendaGroup;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Maps the v3 agenda sections of an event, and the groups and events of a user's agenda.
 */
public class AgendaSectionMapper extends BaseMapper {

    public AgendaSectionMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total, TimeZone timeZone) {
        super(objectMapper, evtId, session, cleanup, total, timeZone);
    }

    /**
     * Reads an array of sections {"id", "name"}; on cleanup runs the event's sections are replaced.
     * An object is the event's my agenda section instead: {"driver", "help", "forms": [{"fieldId", "name",
     * "type", "secure"}]}, which replaces the stored one.
     * Returns the number of sections read.
     */
    public int parse(JsonParser parser) throws IOException {
        // An object is the my agenda section rather than a list, and it counts as 0 sections.
        if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
            parseMyAgenda(parser);
            return 0;
        }
        AgendaSectionDao dao = daoSession.getAgendaSectionDao();
        // The event's old rows are deleted before the value is checked, so on a cleanup run even a
        // non-array value leaves the event with no sections.
        if (overwrite) {
            dao.queryBuilder().where(AgendaSectionDao.Properties.IdEvent.eq(eventId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        int count = 0;
        if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
            parser.skipChildren();
            return count;
        }
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // readValue consumes the whole section object and leaves the parser on its END_OBJECT,
            // ready for the next nextToken.
            AgendaSection section = objectMapper.readValue(parser, AgendaSection.class);
            // The event id comes from the mapper, not from the JSON.
            section.setIdEvent(eventId);
            dao.insertOrReplace(section);
            count++;
            reportProgress(parser);
        }
        return count;
    }

    private void parseMyAgenda(JsonParser parser) throws IOException {
        // The object is read into a tree so it can be bound twice: once as MyAgenda and again for
        // each form.
        JsonNode node = parser.readValueAsTree();
        // Both tables are emptied for all events, so only one my agenda is ever stored.
        daoSession.getMyAgendaDao().deleteAll();
        daoSession.getMyAgendaFormDao().deleteAll();
        daoSession.getMyAgendaDao().insert(objectMapper.treeToValue(node, MyAgenda.class));
        // When forms is absent, path returns a missing node, which iterates as empty, so no forms
        // are stored.
        for (JsonNode form : node.path("forms")) {
            daoSession.getMyAgendaFormDao().insert(objectMapper.treeToValue(form, MyAgendaForm.class));
        }
    }

    /**
     * Replaces the user's agenda with {"groups": [{"id", "name", "events": [{"id", "name", "desc",
     * "company", "user", "location", "start", "end", "target", "targettype"}]}]}. Dates read
     * "yyyy-MM-dd HH:mm:ss" in the event's time zone.
     */
    public void parseMyAgendaEvents(JsonParser parser) throws IOException, ParseException {
        // A fresh format on each call, since a SimpleDateFormat holds mutable parsing state.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The zone passed to the mapper takes precedence; otherwise the application's event time
        // zone is used.
        format.setTimeZone(timeZone != null ? timeZone : Application.getInstance().getEventTimeZone());
        MyAgendaGroupDao groupDao = daoSession.getMyAgendaGroupDao();
        MyAgendaEventDao eventDao = daoSession.getMyAgendaEventDao();
        // Every event and group is deleted before reading, so afterwards the tables hold only what
        // this document lists.
        eventDao.deleteAll();
        groupDao.deleteAll();

        // Accepts a parser that is either before its first token or already on the root
        // START_OBJECT; both leave it on the object's start.
        if (parser.getCurrentToken() == null) {
            parser.nextToken();
        }
        // The loop stops at the root's END_OBJECT; only the groups field is read, and other fields
        // are skipped whole.
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String field = parser.getCurrentName();
            parser.nextToken();
            if (!"groups".equals(field)) {
                parser.skipChildren();
                continue;
            }
            while (parser.nextToken() == JsonToken.START_OBJECT) {
                MyAgendaGroup group = new MyAgendaGroup();
                while (parser.nextToken() == JsonToken.FIELD_NAME) {
                    String key = parser.getCurrentName();
                    parser.nextToken();
                    if ("id".equals(key)) {
                        // getLongValue reads the number directly, because the group id is a key
                        // for the events.
                        group.setId(parser.getLongValue());
                    } else if ("name".equals(key)) {
                        group.setName(parser.getText());
                    } else if ("events".equals(key)) {
                        // Events come after the group's id, which they are filed under.
                        groupDao.insertOrReplace(group);
                        // Each event object is built with this group's id; the loop ends at the
                        // events array's END_ARRAY.
                        while (parser.nextToken() == JsonToken.START_OBJECT) {
                            eventDao.insertOrReplace(parseMyAgendaEvent(parser, group.getId(), format));
                        }
                    } else {
                        // Unknown keys are stepped over, whole objects and arrays included.
                        parser.skipChildren();
                    }
                }
                // The group is saved again after its closing brace, so a group without events, or
                // a name given after events, is still stored: for {"id":5,"events":[…],"name":"A"}
                // the first save has no name and this one adds "A". insertOrReplace keeps a single
                // row for id 5.
                groupDao.insertOrReplace(group);
            }
        }
    }

    private MyAgendaEvent parseMyAgendaEvent(JsonParser parser, Long groupId, SimpleDateFormat format) throws IOException, ParseException {
        MyAgendaEvent event = new MyAgendaEvent();
        // The group id is set before any field is read, so the event carries its group whatever
        // order the fields come in.
        event.setNameId(groupId);
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String key = parser.getCurrentName();
            parser.nextToken();
            // A JSON null becomes null instead of the text "null". Numbers become their text,
            // which is why "id" is read separately with getLongValue.
            String value = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.getText();
            if ("id".equals(key)) {
                event.setId(parser.getLongValue());
            } else if ("name".equals(key)) {
                event.setName(value);
            } else if ("desc".equals(key)) {
                event.setDesc(value);
            } else if ("company".equals(key)) {
                event.setCompany(value);
            } else if ("user".equals(key)) {
                event.setUser(value);
            } else if ("location".equals(key)) {
                event.setLocation(value);
            } else if ("start".equals(key)) {
                event.setStartDate(parseDate(value, format));
            } else if ("end".equals(key)) {
                event.setEndDate(parseDate(value, format));
            } else if ("target".equals(key)) {
                event.setTarget(value);
            } else if ("targettype".equals(key)) {
                event.setTargettype(value);
            } else {
                // On an unknown scalar skipChildren does nothing; on an object or array it moves
                // to that value's end.
                parser.skipChildren();
            }
        }
        return event;
    }

    private static Date parseDate(String value, SimpleDateFormat format) throws ParseException {
        // Null or empty text gives no date. Text that does not match the pattern throws a
        // ParseException, which propagates out of parseMyAgendaEvents.
        return TextUtils.isEmpty(value) ? null : format.parse(value);
    }
}
