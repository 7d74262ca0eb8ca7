/*
 * Maps JSON response streams for one event into database rows, or into result objects for event
 * lists, updates and success/error replies. parseStream is the entry point for typed streaming
 * parses: it resets parsedCount, opens a Jackson parser over the stream, dispatches on the mapper
 * type to one section method, and wraps failures into MapperException while letting
 * ApiRequestException through unchanged. The section methods share the parser, objectMapper,
 * session and totalBytes fields set there. They hand the same parser to handler mappers that each
 * consume one JSON value, so the token position after each call decides where the next read
 * starts. parseEventList, parseUpdate and parseResult are separate entry points that build their
 * own Jackson objects.
 */
package com.alsadex.mappers.base;

import android.database.sqlite.SQLiteConstraintException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.AgendaSectionDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.entities.ResultMessage;
import com.alsadex.entities.ResultType;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.mappers.json.handlers.AdvertMapper;
import com.alsadex.mappers.json.handlers.AgendaSectionMapper;
import com.alsadex.mappers.json.handlers.BadgeSectionMapper;
import com.alsadex.mappers.base.handlers.ExposantMapper;
import com.alsadex.mappers.json.handlers.InfoEventMapper;
import com.alsadex.mappers.json.handlers.InfoMapper;
import com.alsadex.mappers.json.handlers.LiveSectionMapper;
import com.alsadex.mappers.json.handlers.NetworkingCountMapper;
import com.alsadex.mappers.base.handlers.NewsMapper;
import com.alsadex.mappers.base.handlers.ParticipantMapper;
import com.alsadex.mappers.base.handlers.PlanMapper;
import com.alsadex.mappers.base.handlers.PoiMapper;
import com.alsadex.mappers.base.handlers.SpeakerMapper;
import com.alsadex.mappers.base.handlers.StreamsMapper;
import com.alsadex.mappers.base.handlers.VereMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.MapperParseException;
import com.alsadex.models.InfoEvent;
import com.alsadex.utils.JsonUtils;
import com.alsadex.utils.StreamUtils;
import com.alsadex.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Objet permettant de mapper un fichier json en entité profondes
 */
public class JsonMapper extends ProgressTrackingMapper {

    // json mapper
    private JsonFactory jsonFactory = null;
    /**
     * Streaming parser for the current call; the section methods and handler mappers all advance
     * this one instance, so it only has meaning during a parse call.
     */
    JsonParser parser = null;
    /**
     * Data-binding mapper rebuilt by initMappers at each entry point and passed to every handler;
     * it ignores unknown properties.
     */
    ObjectMapper objectMapper = null;
    private boolean demo = false;

    /**
     * DAO session for the event; parseStream fetches it first and, for EVENT parses with cleanup,
     * replaces it with an update session before any handler receives it.
     */
    DaoSession session = null;

    // parsed object count
    int parsedCount = 0;
    /**
     * Expected byte size of the payload, passed to handlers as their progress total; a value of 0
     * or less turns progress reporting off in BaseMapper.
     */
    long totalBytes;

    public JsonMapper(MapperType type, long evtId) {
        super(type, evtId);
    }

    /**
     * Must run before any parsing, since jsonFactory and objectMapper start null; each call
     * replaces both, so no Jackson state carries over between parses.
     */
    private void initMappers() {
        objectMapper = new ObjectMapper();
        jsonFactory = new JsonFactory();

        // Extra fields in a payload are ignored during data binding instead of making readValue
        // fail.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    public int parseStream(InputStream stream, final long evtId, boolean withCleanUp, long requestSize) throws MapperException, ApiRequestException {
        this.session = Application.getInstance().getSession(evtId);
        final boolean wCleanup = withCleanUp;

        updateProgress(evtId, requestSize);

        initMappers();
        // The count is zeroed on each call so a reused mapper does not add to the total of a
        // previous parse.
        parsedCount = 0;

        try {

            totalBytes = requestSize;

            parser = jsonFactory.createJsonParser(stream);
            // The codec lets handlers call readValueAsTree on this parser, as AdvertMapper does;
            // it is the shared JsonUtils mapper, not the objectMapper field.
            parser.setCodec(JsonUtils.getObjectMapper());
            // Raw control characters inside strings, and a backslash before any character, are
            // accepted instead of being rejected as malformed JSON.
            parser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
            parser.enable(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);

            // mapping en cours d'exécution
            if (type == MapperType.EVENT) {
                // With cleanup, the event data is written into a session from createUpdateSession;
                // without it, the event's existing session is kept.
                session = withCleanUp ? Application.getInstance().createUpdateSession(evtId) : Application.getInstance().getSession(evtId);
                parseEvent(evtId, wCleanup);
            } else if (type == MapperType.ADVERTS) {
                parseAdverts(evtId, wCleanup);
            } else if (type == MapperType.MYAGENDA_EVENTS) {
                parseMyAgenda(evtId, wCleanup);
            } else if (type == MapperType.NETWORKING_ITEMSCOUNT) {
                parseNetworkingCount(evtId, wCleanup);
            }
        } catch (MapperParseException ex) {
            // On a mapping failure the count is reset before rethrowing, so the field holds no
            // partial tally.
            parsedCount = 0;
            throw new MapperException(ex.getMessage(), ex);
        } catch (com.fasterxml.jackson.core.JsonProcessingException ex) {
            parsedCount = 0;
            throw new MapperException(ex.getMessage(), ex);
        } catch (IOException ex) {
            parsedCount = 0;
            throw new MapperException(ex.getMessage(), ex);
        } catch (android.database.sqlite.SQLiteConstraintException ex) {
            parsedCount = 0;
            throw new MapperException(ex.getMessage(), ex);
        } catch (ApiRequestException ex) {
            // API errors propagate as they are and leave parsedCount unchanged.
            throw ex;
        } catch (Exception ex) {
            parsedCount = 0;
            throw new MapperException(ex.getMessage(), ex);
        }
        // Only EVENT parses add to the count; ADVERTS, MYAGENDA_EVENTS and NETWORKING_ITEMSCOUNT
        // return 0, as do types with no branch above, such as LIST_EVENTS or UPDATE.
        return parsedCount;
    }

    /**
     * parse ots du json et mise en bdd
     */
    private void parseEvent(final long evtId, final boolean wCleanup) {


        // All event sections are written in one transaction; an exception caught inside it is
        // printed and rethrown, so the transaction is rolled back.
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                //create new Mappers
                InfoEventMapper infoEventMapper = new InfoEventMapper(objectMapper, evtId, session, wCleanup, totalBytes);
                // The main handlers are built up front with the same session, cleanup flag and
                // byte total; the live and badge handlers are instead created each time their key
                // appears.
                InfoMapper infoMapper = new InfoMapper(objectMapper, evtId, session, wCleanup, totalBytes);
                AgendaSectionMapper agendaSectionMapper = new AgendaSectionMapper(objectMapper, evtId, session, wCleanup, totalBytes, null);
                SpeakerMapper speakerMapper = new SpeakerMapper(objectMapper, evtId, session, wCleanup, totalBytes);
                ExposantMapper exposantMapper = new ExposantMapper(objectMapper, evtId, session, wCleanup, totalBytes);
                PlanMapper planMapper = new PlanMapper(objectMapper, evtId, session, wCleanup, totalBytes);
                PoiMapper poiMapper = new PoiMapper(objectMapper, evtId, session, wCleanup, totalBytes);
                NewsMapper newsMapper = new NewsMapper(objectMapper, evtId, session, wCleanup, totalBytes);
                ParticipantMapper participantMapper = new ParticipantMapper(objectMapper, evtId, session, wCleanup, totalBytes);
                VereMapper vereMapper = new VereMapper(objectMapper, evtId, session, wCleanup, totalBytes);
                StreamsMapper streamsMapper = new StreamsMapper(objectMapper, evtId, session, wCleanup, totalBytes);
                try {
                    // Records whether the payload held an agenda key; this decides the cleanup
                    // delete after the loop.
                    boolean hasAgenda = false;
                    // Walks the top-level object; each matched key is followed by nextToken so the
                    // sub-mapper starts on the value's opening token. Unknown keys have their
                    // whole value skipped.
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        if ("info_event".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            infoEventMapper.parseAndSave(parser);
                            // info_event counts as a single item, whatever its content.
                            parsedCount++;
                        } else if ("info".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            // info is stored but does not add to the count.
                            infoMapper.parseInfo(parser);
                        } else if ("agenda".equals(parser.getCurrentName())) {
                            hasAgenda = true;
                            parser.nextToken();
                            parsedCount += agendaSectionMapper.parse(parser);
                        } else if ("myagenda".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            // myagenda reuses the agenda handler, but it neither adds to the count
                            // nor sets hasAgenda.
                            agendaSectionMapper.parse(parser);
                        } else if ("live".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            new LiveSectionMapper(objectMapper, evtId, session, wCleanup, totalBytes).parse(parser);
                        } else if ("badge".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            new BadgeSectionMapper(objectMapper, evtId, session, wCleanup, totalBytes).parse(parser);
                        } else if ("speakers".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            parsedCount += speakerMapper.parse(parser);
                        } else if ("exposants".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            parsedCount += exposantMapper.parse(parser);
                        } else if ("partenaires".equals(parser.getCurrentName())) {
                            //ne faire aucun parse
                            parser.nextToken();
                            // Partner rows come from the partners array inside info (InfoMapper),
                            // not from this key.
                            parser.skipChildren();
                        } else if ("news".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            parsedCount += newsMapper.parse(parser);
                        } else if ("plans".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            parsedCount += planMapper.parse(parser);
                        } else if ("pois".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            parsedCount += poiMapper.parse(parser);
                        } else if ("moveet".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            parsedCount += vereMapper.parse(parser);
                        } else if ("participants".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            parsedCount += participantMapper.parse(parser);
                        } else if ("streams".equals(parser.getCurrentName())) {
                            parser.nextToken();
                            parsedCount += streamsMapper.parse(parser);
                        } else if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                            parser.nextToken();
                            parser.skipChildren();
                        }
                    }
                    // Cleanup without an agenda key removes every agenda section stored for the
                    // event, through the session that Application returns for evtId.
                    if (wCleanup && !hasAgenda) {
                        AgendaSectionDao agendaSectionDao = Application.getInstance().getSession(evtId).getAgendaSectionDao();
                        agendaSectionDao.queryBuilder()
                                .where(AgendaSectionDao.Properties.IdEvent.eq(evtId))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Checked exceptions cannot leave Runnable.run, so wrapping in
                    // RuntimeException carries the failure out of runInTx to the generic catch in
                    // parseStream.
                    throw new RuntimeException(e);
                }
            }
        });


        // Zero stored items is reported as an empty event.
        if (parsedCount == 0) {
            // Example: a payload holding only info and partenaires counts 0 items and is treated
            // as an empty event; this check runs after the transaction has finished.
            EventDataLoader.getInstance().handleEmptyEvent(evtId);
        }

    }

    /**
     * AdvertMapper reads the whole payload from the shared parser; the count is not changed.
     */
    private void parseAdverts(long evtId, boolean withCleanUp) throws IOException {
        Logger.debug("adverts v3 parsing beginning");
        AdvertMapper advertMapper = new AdvertMapper(objectMapper, evtId, session, withCleanUp, totalBytes);
        advertMapper.parse(parser);

        Logger.debug("adverts v3 parsing finished");
    }

    private void parseNetworkingCount(long evtId, boolean withCleanUp) throws MapperException {
        NetworkingCountMapper networkingCountMapper = new NetworkingCountMapper(objectMapper, evtId, session, withCleanUp, totalBytes);
        try {
            // I/O failures from the count parse are wrapped, so callers only see a
            // MapperException.
            networkingCountMapper.parseItemsCount(parser);
        } catch (IOException e) {
            throw new MapperException(e.getMessage(), e);
        }
    }

    /**
     * Parse and I/O errors from the my-agenda parse become MapperException; the finally block
     * requests garbage collection whether or not parsing succeeded.
     */
    private void parseMyAgenda(long evtId, boolean withCleanUp) throws ApiRequestException, MapperException {
        Logger.debug("myAgendaEvents v3 parsing beginning");

        AgendaSectionMapper agendaSectionMapper = new AgendaSectionMapper(objectMapper, evtId, session, withCleanUp, totalBytes, null);

        try {
            agendaSectionMapper.parseMyAgendaEvents(parser);
        } catch (IOException e) {
            throw new MapperException(e.getMessage(), e);
        } catch (ParseException e) {
            throw new MapperException(e.getMessage(), e);
        } finally {
            System.gc();
        }
    }

    /**
     * Reads the whole stream into a tree, then builds one InfoEvent per element of the events
     * array; the list stays empty unless the type is LIST_EVENTS and the root has an events field.
     */
    public List<InfoEvent> parseEventList(InputStream stream) throws MapperException {
        initMappers();

        List<InfoEvent> list = new ArrayList<InfoEvent>();
        try {
            this.parser = jsonFactory.createJsonParser(stream);
            JsonNode root = objectMapper.readTree(parser);

            if (type == MapperType.LIST_EVENTS && root.has("events")) {
                Iterator<JsonNode> iterator = root.get("events").elements();
                // The handler gets event id 0 and a byte total of 0, so it reports no progress.
                InfoEventMapper parserEvent = new InfoEventMapper(objectMapper, 0, session, false, 0);
                while (iterator.hasNext()) {
                    JsonNode element = iterator.next();
                    InfoEvent loadedEvent = (InfoEvent) parserEvent.loadOrCreateEvent(element);

                    if (demo) {
                        loadedEvent.setDemo(demo);
                    }
                    list.add(loadedEvent);
                }
            }
        } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
            throw new MapperException("JsonMapperException", e);
        } catch (IOException e) {
            throw new MapperException("JsonMapperException", e);
        }
        return list;
    }

    /**
     * Binds the entire stream to an UpdateMessage in one call; eventId is not used.
     */
    public UpdateMessage parseUpdate(InputStream message, long eventId) throws MapperParseException {
        UpdateMessage updateMsg = null;

        initMappers();

        try {
            updateMsg = objectMapper.readValue(message, UpdateMessage.class);
        } catch (JsonParseException e) {
            // JsonParseException and JsonMappingException are subclasses of IOException, so they
            // must be caught before it; each failure kind keeps its own message.
            throw new MapperParseException("JsonParseException", e);
        } catch (JsonMappingException e) {
            throw new MapperParseException("JsonMappingException", e);
        } catch (IOException e) {
            throw new MapperParseException("IOException", e);
        }
        return updateMsg;
    }

    /**
     * Scans the top-level fields: error sets the error type and stops the scan at once, while
     * success keeps scanning, so {"success":"ok","error":"bad"} yields TYPE_ERROR with "bad".
     * Returns null when reading fails.
     */
    public ResultMessage parseResult(InputStream in) {
        initMappers();

        try {
            parser = jsonFactory.createJsonParser(in);
            ResultMessage result = new ResultMessage();

            while (parser.nextToken() != JsonToken.END_OBJECT) {

                if ("error".equals(parser.getCurrentName())) {
                    parser.nextToken();
                    result.setResultType(ResultType.TYPE_ERROR);
                    result.setMessage(parser.getText());
                    break;
                } else if ("success".equals(parser.getCurrentName())) {
                    parser.nextToken();
                    result.setResultType(ResultType.TYPE_SUCCESS);
                    result.setMessage(parser.getText());
                }
            }

            return result;
        } catch (IOException e) {
            // The rest of the stream is read out before logging, and its text is discarded.
            StreamUtils.readToString(in);
            Logger.error(e, "Error while parsing result");
        }

        return null;
    }
}
