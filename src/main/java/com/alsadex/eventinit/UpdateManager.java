/*
 * Checks for, fetches and applies content updates for one event, handing out a shared instance
 * through getInstance. There are two paths. In the V3 path, fetchMessages parses an update message
 * into the messages field, and applyUpdate then uses that message's file to fetch and parse the
 * event. In the V4 path, hasNewVersion asks for anything newer than the stored V4 version, and
 * downloadUpdate parses the reply into the event's update session. The checking flag is set while
 * downloadUpdate or applyUpdate runs. Static helpers clear the stored versions of an event named
 * in a database path and copy user tables from the main session into the update session.
 */
package com.alsadex.eventinit;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.errors.UnknownEventException;
import com.alsadex.common.timing.LifecyclePhase;
import com.alsadex.common.timing.StateEvent;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.JsonMapper;
import com.alsadex.mappers.base.MapperFactory;
import com.alsadex.mappers.base.MapperType;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.EventMapper;
import com.alsadex.models.RootData;
import com.alsadex.requesters.JsonResponseHolder;
import com.alsadex.requesters.ServiceFactory;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.request.EventRequester2;
import com.alsadex.requesters.v3.request.V3Requester;
import com.alsadex.requesters.v4.EventV4Requester;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import timber.log.Timber;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class UpdateManager extends CachedSingleton {

    /**
     * Event id fixed at construction; fetchMessages and hasNewVersion use it, while downloadUpdate
     * and applyUpdate work on their own eventId argument.
     */
    private long eventId;
    /**
     * Written by fetchMessages, which sets it to null when no valid message arrives, and read by
     * applyUpdate, which does nothing unless it is non-null; only slot 0 is ever filled.
     */
    private UpdateMessage[] messages;
    /**
     * True while downloadUpdate or applyUpdate runs; volatile so that isChecking called on another
     * thread sees the latest value.
     */
    private volatile boolean checking;
    private static UpdateManager instance = null;

    // Singletion
    public static UpdateManager getInstance(long eventId) {
        // The stale check repeats inside the class lock so two threads that both pass the first
        // check build only one instance; a fresh existing instance is returned as is, whatever
        // eventId is passed.
        if (isStale(instance)) {
            synchronized (UpdateManager.class) {
                if (isStale(instance)) {
                    instance = new UpdateManager(eventId);
                }
            }
        }
        return instance;
    }

    public UpdateManager(long eventId) {
        super();
        this.eventId = eventId;
        this.checking = false;
    }

    /**
     * Fetches the json V3 and parse all the messages
     * 
     * @return <code>UpdateMessage[]</code> holding the update message, or null
     *         if there is none
     * @throws ApiRequestException
     */
    public UpdateMessage[] fetchMessages(boolean getLastUpdate) throws ApiRequestException {
        // When the application already reports an update ready for this event, nothing is fetched
        // and messages keeps its previous value.
        if (Application.getInstance().isUpdateReady(eventId)) {
            return null;
        }

        V3Requester requester = new V3Requester();
        InputStream stream = null;
        try {
            stream = requester.fetchUpdate(eventId);
        } catch (RequesterException e) {
            Timber.e(e, "RequesterException");
            return null;
        } catch (NetworkException e) {
            throw new ApiRequestException(Application.getInstance().getString(
                    R.string.error_network_big), e);
        }

        // If the stream is null or parseUpdate throws, this empty UpdateMessage is what the check
        // below validates.
        UpdateMessage message = new UpdateMessage();
        if (stream != null) {
            try {
                // mapper factory
                MapperFactory factory = new MapperFactory();

                // mapper update
                JsonMapper updateMapper = (JsonMapper) factory.createMapper("json",
                        MapperType.UPDATE, 0);
                message = updateMapper.parseUpdate(stream, eventId);
            } catch (MapperException e) {
                Timber.e(e, "MapperException");
            }
        }

        messages = new UpdateMessage[2];
        boolean ok = false;
        // A message counts only when file, message and size are non-empty and error is empty; e.g.
        // a parsed message with an empty size is rejected, messages becomes null, and a later
        // applyUpdate returns true without doing any work.
        if (message != null
                && !TextUtils.isEmpty(message.getFile())
                && !TextUtils.isEmpty(message.getMessage())
                && !TextUtils.isEmpty(message.getSize())
                && TextUtils.isEmpty(message.getError())) {
            messages[0] = message;
            ok = true;
        }

        if (!ok) {
            messages = null;
        }
        return messages;
    }

    /**
     * Checks if the last version is bigger than the one store in the
     * application
     * 
     * @return true if the profile s version is bigger than the local version
     *         false otherwise
     * 
     * @throws ApiRequestException
     */

    public boolean hasNewVersion() throws ApiRequestException {
        try {
            // The stored V4 version is passed to getEventVersion, and the body, which must be a
            // TypedByteArray, is decoded with the platform default charset into a JSON string.
            int currentVersion = Application.getInstance().getEventVersionV4(eventId);

            EventV4Requester service = ServiceFactory.createV4Service(eventId);
            // Get the call and cast the response to a String
            Response response = service.getEventVersion(currentVersion);
            String fromV4ToJSON = new String(((TypedByteArray) response.getBody()).getBytes());
            Timber.d("Now parsed, just compare version now !");
            // Transforming the String to a JsonNode using Jackson API
            JsonNode node;
            try {
                node = new ObjectMapper().readTree(fromV4ToJSON);
                // A reply that fails to parse or has no version field falls through to false.
                if (node != null && node.get("version") != null) {
                    // Now comparing the version number
                    if (isValidVersion(node, currentVersion)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Timber.e("Error while trying parse v4 Response to JsonNode", e);
            }
        } catch (UnknownEventException e) {
            // ignore
        } catch (RetrofitError err) {
            // Only network RetrofitErrors are rethrown, as ApiRequestException; other HTTP errors
            // and unknown events give false.
            if (err.isNetworkError()) {
                throw new ApiRequestException(Application.getInstance().getString(
                        R.string.error_network_big), err);
            }
        }
        return false;
    }

    /**
     * 
     * @param node
     *            JSonNode of the new potential Update file
     * @param current_version
     *            version we are currently using
     * @return boolean if there is new file to apply or not
     */
    public boolean isValidVersion(JsonNode node, int current_version) {

        // asInt(0) turns a non-numeric version into 0. node.get("version") must be non-null, which
        // hasNewVersion checks before calling this method.
        int lastVersion = node.get("version").asInt(0);
        // Equal versions pass: a current version of 5 with a version of 5 and a modules key gives
        // true, while a version of 4 gives false whatever keys are present.
        if (lastVersion < current_version) {
            return false;
        }
        // We can have the version but not fields
        return (node.get("design") != null 
                || node.get("infos") != null
                || node.get("advert") != null
                || node.get("credits") != null
                || node.get("lists") != null
                || node.get("modules") != null);
    }

    /**
     * Download update if there is
     * 
     * @return true if update has download between local version and the new
     *         version
     */
    public boolean downloadUpdate(long eventId) throws MapperException, NetworkException {
        // Set before any request; the network branch below clears it again before throwing.
        checking = true;
        // Read before parsing so that the final comparison can tell whether parsing raised the
        // stored version.
        int currentVersion = Application.getInstance().getEventVersionV4(eventId);
        try {
            EventV4Requester service = ServiceFactory.createV4Service(eventId);
            Response response = service.getEventVersion(currentVersion);
            // Without a body stream nothing is parsed, the stored version stays the same, and the
            // comparison at the end gives false.
            if (response != null && response.getBody() != null && response.getBody().in() != null) {
                // Let's map it
                EventMapper mapper2 = new EventMapper(response.getBody().length(),
                        Application.getInstance().createUpdateSession(eventId), eventId, true);
                // The body is parsed into this event's update session, with the body length handed
                // to the mapper.
                mapper2.parse(response.getBody().in());

                String cacheId = null;
                // The cache id comes from the first RootData row of the update session; an empty
                // table throws at get(0), which is caught and leaves cacheId null.
                List<RootData> rootDatas = Application.getInstance()
                        .createUpdateSession(eventId)
                        .getRootDataDao()
                        .loadAll();
                // the list may be empty
                try {
                    cacheId = rootDatas.get(0).getCacheId();
                }
                catch (Exception im) {
                    // no cacheId provided
                    Timber.d("There is no update");
                }
                // Only a non-empty cache id is reported back through cacheApplied.
                if (!TextUtils.isEmpty(cacheId)) {
                    service.cacheApplied(eventId, cacheId);
                }

            }

        }
        catch (UnknownEventException e) {
            // ignore
        }
        catch (ExpiredTokenException e) {
            // An expired token resets and recreates the tables of the application's current event
            // id, not of the eventId argument, between StateEvents with phases STARTED and ENDED.
            Timber.d("We have to delete profile information in database ");
            EventBus.getDefault().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.STARTED));
            EventDataLoader.getInstance().resetEvent(
                    Application.getInstance().getCurrentEventId());
            EventDataLoader.getInstance().recreateTables(
                    Application.getInstance().getCurrentEventId());
            EventBus.getDefault().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.ENDED));
            Timber.d("Database is deleted !");
        } catch (RetrofitError e) {
            // Non-network RetrofitErrors fall through to the version comparison just like a normal
            // run.
            if (e.isNetworkError()) {
                checking = false;
                throw new NetworkException(e);
            }
        } catch (IOException e) {
            Timber.e(e, "Cannot get the body");
        }
        checking = false;
        // True only when the stored version rose and is positive; e.g. 3 before and 5 after gives
        // true, while 3 before and 3 after gives false.
        int newVersion = Application.getInstance().getEventVersionV4(eventId);
        return (newVersion > currentVersion && newVersion > 0);
    }

    /**
     * Apply the update. Request, register and parse data and set the version in
     * the application Data has been already checked, so no need to use
     * lastUpdate here
     * 
     * @throws ApiRequestException
     */
    public boolean applyUpdate(long eventId) throws ApiRequestException, NetworkException {
        boolean ok = true;
        // Needs an earlier fetchMessages on this same instance that left a valid message;
        // otherwise the method returns true at once.
        if (messages != null) {
            checking = true;
            // Reads getEventVersion, not the getEventVersionV4 that the V4 path compares.
            int currentVersion = Application.getInstance().getEventVersion(eventId);

            // Attached below as the event mapper's listener while the event stream is parsed.
            ImageLoader imageLoader = new ImageLoader(Application.getInstance(), eventId);

            JsonResponseHolder responseHolder = null;
            EventRequester2 requester = new EventRequester2();
            // we have only one message now
            try {
                // On a RequesterException there is no response to parse, so the update fails.
                responseHolder = requester.fetchEvent(eventId, messages[0].getFile());
            } catch (RequesterException e) {
                Timber.e(e, "RequesterException");
                checking = false;
                return false;
            } catch (NetworkException e) {
                checking = false;
                throw e;
            }

            int newVersion = -1;
            try {
                // mapper factory
                MapperFactory factory = new MapperFactory();

                // mapper event
                JsonMapper eventMapper = (JsonMapper) factory.createMapper("json",
                        MapperType.EVENT, responseHolder.getLength());
                eventMapper.setEventListener(imageLoader);

                newVersion = eventMapper.parseStream(responseHolder.getStream(), eventId, true, responseHolder.getLength());
                // The version is stored only when it rises; e.g. a current version of 4 with a
                // parsed version of 6 stores 6.
                if (newVersion > currentVersion) {
                    // update version
                    Application.getInstance().setEventVersion(eventId, newVersion);
                }

            } catch (MapperException e) {
                Timber.e(e, "MapperException");
                checking = false;
                // A parse failure clears checking and surfaces as ApiRequestException with the
                // init-data error text.
                throw new ApiRequestException(Application.getInstance().getString(
                        R.string.error_init_data), e);
            }
            checking = false;
            // An unchanged version still counts as success: current 4 with parsed 4 gives true,
            // while current 0 with parsed 0 gives false.
            ok = (newVersion >= currentVersion && newVersion > 0);
        }
        return ok;
    }

    /**
     * Clear the update network error
     */
    public void clearUpnetError() {
        SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
        // apply writes to disk asynchronously, but hasUpnetError on the same preferences sees
        // false at once.
        editor.putBoolean("upnet_error", false);
        editor.apply();
    }

    /**
     * Flag telling whether an update network error is set (true by default)
     */
    public boolean hasUpnetError() {
        // Defaults to true, so an error is reported until clearUpnetError has written the key.
        return Application.getInstance().getPrefs().getBoolean("upnet_error", true);
    }

    /**
     * Whether an update is currently running
     */
    public boolean isChecking() {
        return checking;
    }

    /**
     * Reset the singleton
     */
    public static void reset() {
        // Clears only the static field; instances already handed out keep their messages and
        // checking state.
        instance = null;
    }

    /**
     * Extracts the eventId from the path of the database and clears the stored
     * versions of that event.
     */
    public static void loadEventIdFromDb(SQLiteDatabase db) {
        long eventId;
        String path = db.getPath();
        // A null or empty path does nothing.
        if (!TextUtils.isEmpty(path)) {
            final String patternString = "alsadex";
            int index = path.lastIndexOf(patternString);
            if (index < 0) {
                Timber.w("Cannot find eventId for db %s", path);
                return;
            }

            // Keeps the text after the last "alsadex"; for example, "/x/alsadex42.db"
            // becomes "42.db", then "42".
            path = path.substring(index + patternString.length());

            // Find the .db
            index = path.lastIndexOf(".db");
            // lastIndexOf finds the final ".db", so a name like alsadex7.db.db leaves "7.db",
            // which fails to parse.
            if (index < 0) {
                Timber.w("Cannot find eventId for db %s", path);
                return;
            }

            // Let's extract the eventId
            String strEventId = path.substring(0, index);
            try {
                eventId = Long.parseLong(strEventId);
                // Ids of zero or below parse without error but are not cleared; e.g. alsadex0.db
                // does nothing.
                if (eventId > 0) {
                    Application.getInstance().clearEventVersions(eventId);
                }
            } catch (NumberFormatException e) {
                Timber.e(e, "NumberFormatException");
                Timber.w("Cannot find eventId for db %s", strEventId);
                return;
            }
        }
    }

    public static void onUpgrade(SQLiteDatabase db,
            int oldVersion,
            int newVersion) {
    }

    /**
     * Copies the user data tables (notes, stats, accounts, notifications, beacon
     * triggers and manually added external events) from the main DB into the
     * one used for updates.
     * 
     * @param eventId to sync DBs for
     */
    public static void syncDatabases(long eventId) {
        DaoSession mainSession = Application.getInstance().getSession(eventId);
        final DaoSession updateSession = Application.getInstance().createUpdateSession(eventId);

        // Runs inside a transaction of the main session; each update table is emptied before the
        // inserts so the copied rows do not meet rows already there.
        mainSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Cut
                updateSession.getMvLnsDao().deleteAll();
                updateSession.getMvLnsAnnotationNoteDao().deleteAll();
                updateSession.getMvLnsAudioNoteDao().deleteAll();
                updateSession.getMvLnsPhotoNoteDao().deleteAll();
                updateSession.getMvLnsVideoNoteDao().deleteAll();
                updateSession.getMvLnsWrittenNoteDao().deleteAll();
                updateSession.getStatDao().deleteAll();
                updateSession.getAccountDao().deleteAll();
                updateSession.getPushNotificationDao().deleteAll();
                updateSession.getStatisticDao().deleteAll();
                updateSession.getBeaconTriggerDao().deleteAll();
                // For external events, only rows flagged ManuallyAdded are deleted and copied;
                // other external events in the update database stay.
                updateSession.getExternalEventDao()
                        .queryBuilder()
                        .where(ExternalEventDao.Properties.ManuallyAdded.eq(true))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                // Paste
                updateSession.getMvLnsDao().insertInTx(mainSession.getMvLnsDao().loadAll());
                updateSession.getMvLnsAnnotationNoteDao().insertInTx(
                        mainSession.getMvLnsAnnotationNoteDao().loadAll());
                updateSession.getMvLnsAudioNoteDao().insertInTx(
                        mainSession.getMvLnsAudioNoteDao().loadAll());
                updateSession.getMvLnsPhotoNoteDao().insertInTx(
                        mainSession.getMvLnsPhotoNoteDao().loadAll());
                updateSession.getMvLnsVideoNoteDao().insertInTx(
                        mainSession.getMvLnsVideoNoteDao().loadAll());
                updateSession.getMvLnsWrittenNoteDao().insertInTx(
                        mainSession.getMvLnsWrittenNoteDao().loadAll());
                updateSession.getStatDao().insertInTx(mainSession.getStatDao().loadAll());
                updateSession.getAccountDao().insertInTx(mainSession.getAccountDao().loadAll());
                updateSession.getPushNotificationDao().insertInTx(
                        mainSession.getPushNotificationDao().loadAll());
                updateSession.getStatisticDao().insertInTx(
                        mainSession.getStatisticDao().loadAll());
                updateSession.getBeaconTriggerDao().insertInTx(
                        mainSession.getBeaconTriggerDao().loadAll());
                updateSession.getExternalEventDao()
                        .insertInTx(mainSession.getExternalEventDao()
                                .queryBuilder()
                                .where(ExternalEventDao.Properties.ManuallyAdded
                                        .eq(true))
                                .list());
            }
        });

        // The delete above leaves cached entities attached, so the update session's identity scope
        // is cleared afterward.
        updateSession.clear();
    }
}
