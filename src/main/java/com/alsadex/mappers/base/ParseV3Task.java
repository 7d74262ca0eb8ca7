/*
 * Runs as a Runnable that walks a streaming JSON event payload through the parser held by a shared
 * JsonMapper, handing each named section inside the "event" object to its own section mapper along
 * with the event id, the mapper's session, the overwrite flag and the byte total. The task writes
 * the payload's version number into the mapper's parsedCount, which it clears at the start and
 * again on any error. Section order matters: the time zone read from "data" is passed on to the
 * "myagenda" mapper, and progress is reported through the mapper after most sections.
 */
package com.alsadex.mappers.base;

import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.mappers.json.handlers.AgendaSectionMapper;
import com.alsadex.mappers.json.handlers.BadgeSectionMapper;
import com.alsadex.mappers.json.handlers.InfoEventMapper;
import com.alsadex.mappers.json.handlers.InfoMapper;
import com.alsadex.mappers.json.handlers.LiveSectionMapper;
import com.alsadex.mappers.json.handlers.MediaSectionMapper;
import com.alsadex.mappers.json.handlers.MenuSectionMapper;
import com.alsadex.mappers.json.handlers.NetworkingCountMapper;
import com.alsadex.mappers.json.handlers.RessourcesSectionMapper;
import com.alsadex.mappers.modules.BeaconModuleMapper;
import timber.log.Timber;

import java.util.TimeZone;

/**
 * Holds only the inputs for one parse; the parser, session and progress state all live on the
 * shared JsonMapper, so each run reads from and writes to that mapper.
 */
class ParseV3Task implements Runnable {
    final JsonMapper mapper;
    final long eventId;
    /**
     * Passed unchanged to each section mapper.
     */
    final boolean overwrite;

    ParseV3Task(JsonMapper jsonMapper, long eventId, boolean overwrite) {
        this.mapper = jsonMapper;
        this.eventId = eventId;
        this.overwrite = overwrite;
    }

    @Override
    public void run() {
        try {
            // Cleared first so that a run which never reaches a version field leaves zero rather
            // than a value from an earlier run.
            mapper.parsedCount = 0;
            // Steps onto the root object's opening brace and then its first field name before the
            // loop starts advancing.
            mapper.parser.nextToken();
            mapper.parser.nextToken();
            // Declared outside both loops so the value survives from the "data" branch to the
            // "myagenda" branch.
            TimeZone timeZone = null;
            // Both loops also stop when the running thread is interrupted, leaving parsedCount as
            // it was last set.
            while(mapper.parser.nextToken() != JsonToken.END_OBJECT && !Thread.currentThread().isInterrupted()) {
                if("event".equals(mapper.parser.getCurrentName())) {
                    while(mapper.parser.nextToken() != JsonToken.END_OBJECT && !Thread.currentThread().isInterrupted()) {
                        String fieldName = mapper.parser.getCurrentName();
                        // Tokens with no current name are passed over without moving the parser
                        // any further.
                        if(fieldName != null) {
                            // Only this section receives the mapper's eventListener, and neither
                            // it nor "beacon" is followed by a progress report.
                            if("ressources".equals(fieldName)) {
                                // Each branch first advances from the field name to its value, so
                                // the section mapper is handed the parser on the value's first
                                // token.
                                mapper.parser.nextToken();
                                RessourcesSectionMapper ressourcesSectionMapper = new RessourcesSectionMapper(mapper.objectMapper, this.eventId, mapper.session, this.overwrite, mapper.totalBytes);
                                ressourcesSectionMapper.setEventListener(mapper.eventListener);
                                ressourcesSectionMapper.parse(mapper.parser);
                            } else if("version".equals(fieldName)) {
                                mapper.parser.nextToken();
                                // A version can also be read at the root level below; whichever is
                                // read last stays in parsedCount.
                                mapper.parsedCount = mapper.parser.getIntValue();
                                Timber.d("Parsing versionv3=%d", new Object[]{Integer.valueOf(mapper.parsedCount)});
                            } else if("data".equals(fieldName)) {
                                mapper.parser.nextToken();
                                Timber.d("Parsing v3 Data");
                                // The event's time zone is needed later for the agenda section
                                timeZone = TimeZone.getTimeZone((new InfoEventMapper(mapper.objectMapper, this.eventId, mapper.session, this.overwrite, mapper.totalBytes)).parseAndSave(mapper.parser).getTimezone());
                                // Reports how far the stream has been read once a section is
                                // finished; an event is posted only when the rounded percentage
                                // changes.
                                mapper.reportProgress(mapper.parser);
                                Timber.d("Data V3 parsing finished");
                            } else if("menu".equals(fieldName)) {
                                mapper.parser.nextToken();
                                Timber.d("menu v3 parsing began");
                                (new MenuSectionMapper(mapper.objectMapper, this.eventId, mapper.session, this.overwrite, mapper.totalBytes)).parse(mapper.parser);
                                mapper.reportProgress(mapper.parser);
                                Timber.d("menu v3 parsing finished");
                            } else if("badge".equals(fieldName)) {
                                mapper.parser.nextToken();
                                Timber.d("badge v3 parsing began");
                                (new BadgeSectionMapper(mapper.objectMapper, this.eventId, mapper.session, this.overwrite, mapper.totalBytes)).parse(mapper.parser);
                                mapper.reportProgress(mapper.parser);
                                Timber.d("badge v3 parsing finished");
                            } else if("info".equals(fieldName)) {
                                mapper.parser.nextToken();
                                Timber.d("info v3 parsing began");
                                (new InfoMapper(mapper.objectMapper, this.eventId, mapper.session, this.overwrite, mapper.totalBytes)).parseInfo(mapper.parser);
                                mapper.reportProgress(mapper.parser);
                                Timber.d("info v3 parsing finished");
                            } else if("media".equals(fieldName)) {
                                mapper.parser.nextToken();
                                Timber.d("media v3 parsing beginning");
                                (new MediaSectionMapper(mapper.objectMapper, this.eventId, mapper.session, this.overwrite, mapper.totalBytes)).parse(mapper.parser);
                                mapper.reportProgress(mapper.parser);
                                Timber.d("media v3 parsing finished");
                            } else if("live".equals(fieldName)) {
                                mapper.parser.nextToken();
                                Timber.d("live v3 parsing beginning");
                                (new LiveSectionMapper(mapper.objectMapper, this.eventId, mapper.session, this.overwrite, mapper.totalBytes)).parse(mapper.parser);
                                mapper.reportProgress(mapper.parser);
                                Timber.d("live v3 parsing finished");
                            } else if("networking".equals(fieldName)) {
                                mapper.parser.nextToken();
                                Timber.d("networking v3 parsing beginning");
                                (new NetworkingCountMapper(mapper.objectMapper, this.eventId, mapper.session, this.overwrite, mapper.totalBytes)).parse(mapper.parser);
                                mapper.reportProgress(mapper.parser);
                                Timber.d("networking v3 parsing finished");
                            } else if("myagenda".equals(fieldName)) {
                                mapper.parser.nextToken();
                                Timber.d("myagenda v3 parsing beginning");
                                (new AgendaSectionMapper(mapper.objectMapper, this.eventId, mapper.session, this.overwrite, mapper.totalBytes, timeZone)).parse(mapper.parser);
                                mapper.reportProgress(mapper.parser);
                                Timber.d("myagenda v3 parsing finished");
                            } else if("beacon".equals(fieldName)) {
                                mapper.parser.nextToken();
                                (new BeaconModuleMapper(mapper.totalBytes, mapper.session, this.eventId, this.overwrite)).parseBeacon(mapper.parser);
                            } else {
                                // Unrecognised fields are skipped: on a field-name token
                                // skipChildren does nothing, so the value is reached on the next
                                // pass, where its name is still current and a nested object or
                                // array is skipped whole.
                                mapper.parser.skipChildren();
                            }
                        }
                    }
                } else if("version".equals(mapper.parser.getCurrentName())) {
                    mapper.parser.nextToken();
                    mapper.parsedCount = mapper.parser.getIntValue();
                }
            }
        } catch (Exception e) {
            // Any exception from the parser or a section mapper is logged and swallowed, so run()
            // returns normally; parsedCount is then forced to zero as the failure signal.
            Timber.e(e, "Error while parsing v3 JSON");
            mapper.parsedCount = 0;
        }

    }
}
