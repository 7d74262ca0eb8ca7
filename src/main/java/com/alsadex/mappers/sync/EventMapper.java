/*
 * Streams the top-level event object one field at a time inside a single database transaction.
 * Each known field is handed to its mapper, which reads that field's value from the same parser.
 * The stored RootData row is then replaced and the parsed version returned. Any exception leaves
 * the transaction, and the event's tables are recreated before the error is rethrown. After a
 * successful parse, the version saved for the event is raised only when the parsed one is higher.
 */
package com.alsadex.mappers.sync;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.Application;
import com.alsadex.common.timing.LifecyclePhase;
import com.alsadex.common.timing.StateEvent;
import com.alsadex.common.values.Flag;
import com.alsadex.dao.DaoSession;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.modules.ModulesMapper;
import com.alsadex.models.RootData;
import com.alsadex.logging.Logger;

import java.util.concurrent.Callable;

//Json Mapper
public class EventMapper extends BaseMapper {
    /**
     * Kept here so each child mapper is built with the same progressMax.
     */
    private final long progressMax;

    public EventMapper(long progressMax, DaoSession session, long eventId, boolean forceClear) {
        super(progressMax, session, eventId, forceClear);
        this.progressMax = progressMax;
    }

    @Override
    public Object parseTokens(final JsonParser jsonParser) throws MapperException {
        int eventVersion;
        try {
            // The callable runs inside callInTx, and an exception thrown from it leaves callInTx
            // and reaches the catch blocks below.
            eventVersion = session.callInTx(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    RootData rootData = new RootData();

                    Logger.log("Parsing Event...");
                    boolean forceClearCache = false;
                    // It stays zero when there is no "version" field, and the check after the
                    // transaction then leaves the saved version unchanged.
                    int eventVersion = 0; // Zero in case nothing was parsed
                    // Each child mapper reads its whole value, so the loop only meets the fields
                    // of this object and stops at its closing END_OBJECT.
                    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                        String fieldname = jsonParser.getCurrentName();
                        if (!TextUtils.isEmpty(fieldname)) {

                            if ("modules".equals(fieldname)) {
                                // This moves from the field name onto the value, so the child
                                // mapper starts on the token it reads.
                                jsonParser.nextToken();
                                new ModulesMapper(progressMax, session, eventId, replaceExisting).parseTokens(jsonParser);
                            } else if ("version".equals(fieldname)) {
                                jsonParser.nextToken();
                                eventVersion = jsonParser.getIntValue();
                            } else if ("forceClearCache".equals(fieldname)) {
                                jsonParser.nextToken();
                                forceClearCache = jsonParser.getValueAsBoolean(false);
                                rootData.setForceClearCache(forceClearCache);
                                // This runs only when replaceExisting and the server's flag are
                                // both true. Flag(true) is posted, the event is reset between the
                                // STARTED and ENDED state events, and Flag(false) is posted after
                                // RootData is saved.
                                if (replaceExisting & forceClearCache) {
                                    EventBus.a().c(new Flag(true));
                                    EventBus.a().c(new StateEvent(eventId, LifecyclePhase.STARTED));
                                    EventDataLoader.getInstance().resetEvent(eventId);
                                    EventBus.a().c(new StateEvent(eventId, LifecyclePhase.ENDED));
                                }
                            } else if ("cacheId".equals(fieldname)) {
                                rootData.setCacheId(jsonParser.getValueAsString());
                            } else if ("startup".equals(fieldname)) {
                                jsonParser.nextToken();
                                // Child mappers are given this mapper's replaceExisting as their
                                // last constructor argument.
                                new StartupMapper(progressMax, session, eventId, replaceExisting).parseStartup(jsonParser);
                            } else if ("design".equals(fieldname)) {
                                jsonParser.nextToken();
                                new DesignMapper(progressMax, session, eventId, replaceExisting).parseTokens(jsonParser);
                            } else if ("infos".equals(fieldname)) {
                                jsonParser.nextToken();
                                new InfoMapper(progressMax, session, eventId, replaceExisting).parseInfo(jsonParser);
                            } else if ("resources".equals(fieldname)) {
                                jsonParser.nextToken();
                                new ResourcesMapper(progressMax, session, eventId, replaceExisting).parseTokens(jsonParser);
                            } else if ("advert".equals(fieldname)) {
                                jsonParser.nextToken();
                                new AdvertMapper(progressMax, session, eventId, replaceExisting).parseTokens(jsonParser);
                            } else if ("credits".equals(fieldname)) {
                                jsonParser.nextToken();
                                new CreditsMapper(progressMax, session, eventId, replaceExisting).parseCredits(jsonParser);
                            } else if ("error".equals(fieldname)) {
                                jsonParser.nextToken();
                                // ErrorMapper only builds the exception; throwing it here aborts
                                // the transaction and sends it to the V4ServerException catch.
                                throw new ErrorMapper().parseError(jsonParser);
                            } else {
                                /* Unknown key: skip it together with its children */
                                jsonParser.skipChildren();
                            }
                            // Progress is reported once per top-level field, after that field's
                            // value has been read.
                            reportProgress(jsonParser);
                        }
                    }
                    // All RootData rows are deleted before the insert, so only the row built in
                    // this parse remains.
                    session.getRootDataDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
                    session.getRootDataDao().insertOrReplaceInTx(rootData);
                    if (replaceExisting & forceClearCache) {
                        EventBus.a().c(new Flag(false));
                    }
                    return eventVersion;
                }
            });
        } catch (V4ServerException v4ServerException) {
            // The server's code and messages are logged, then the tables are recreated and the
            // same exception is rethrown, as on every failure path here.
            Logger.warn(v4ServerException, "Error while " + (replaceExisting ? "updating" : "initializing")
                            + " event " + eventId
                            + "\nCode " + v4ServerException.getCode()
                            + "\nDev Message " + v4ServerException.getDevMessage()
                            + "\nUser Message " + v4ServerException.getUserMessage()
            );
            EventDataLoader.getInstance().recreateTables(eventId);
            throw v4ServerException;
        } catch (MapperException e) {
            EventDataLoader.getInstance().recreateTables(eventId);
            Logger.error(e, "Error while " + (replaceExisting ? "updating" : "initializing"));
            throw e;
        } catch (Exception e) {
            // Any other exception is wrapped in MapperException after the same table recreation.
            EventDataLoader.getInstance().recreateTables(eventId);
            Logger.error(e, "Error while " + (replaceExisting ? "updating" : "initializing"));
            throw new MapperException(e);
        }

        // Example: with a saved version of 5, a parsed 3 or 0 leaves 5 in place, while a parsed 7
        // saves 7.
        if (eventVersion > Application.getInstance().getEventVersionV4(eventId)) {
            Application.getInstance().setEventVersionV4(eventId, eventVersion);
        }

        return null;
    }
}
