/*
 * Fills an event's local database at first start by trying three sources in turn: it copies a
 * bundled prebuilt database, then parses a bundled JSON resource, then downloads the event from
 * the server. initDatabase and loadOnLaunch both follow this pattern. initDatabase checks the v4
 * event version and parses the eventv4 resource with a plain EventMapper. loadOnLaunch checks the
 * plain event version, parses the event resource, copies bundled properties into shared
 * preferences and stores the version it obtains. Progress goes out as ProgressEvent posts on the
 * default EventBus; resetEvent and recreateTables wipe an event's tables and stored versions.
 */
package com.alsadex.eventinit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;

import com.alsadex.Application;
import com.alsadex.common.values.ProgressEvent;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.errors.ApiException;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.lns.data.VisitModuleProvider;
import com.alsadex.logging.PlainTheme;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.logging.Logger;
import com.alsadex.mappers.base.MapperFactory;
import com.alsadex.mappers.base.MapperType;
import com.alsadex.mappers.base.ProgressTrackingMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.EventMapper;
import com.alsadex.mappers.sync.InfoMapper;
import com.alsadex.models.AuthGeneral;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.requesters.JsonResponseHolder;
import com.alsadex.requesters.ServiceFactory;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.request.EventRequester;
import com.alsadex.requesters.v3.request.RequestType;
import com.alsadex.requesters.v3.request.RequesterBuilder;
import com.alsadex.utils.StreamUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shared through getInstance; mapper and progressListener hold per-call state that each
 * loadOnLaunch or parseAndStore call replaces.
 */
public class EventDataLoader extends CachedSingleton {
    /**
     * Resource name templates are filled with the event id by String.format, so for event 42 the
     * db pattern gives eventdb_42. The properties name has no format specifier, so every event id
     * resolves to the same raw resource named properties.
     */
    private static String propertiesResourceName = "properties";
    private static String dbResourcePattern = "eventdb_%d";
    private static String eventResourcePattern = "event_%d";
    private static String eventV4ResourcePattern = "eventv4_%d";

    public static final String TAG = EventDataLoader.class.getName();
    private ImageLoader progressListener;
    private ProgressTrackingMapper mapper;

    private static EventDataLoader instance = null;

    /**
     * Double-checked creation: isStale is tested once without a lock and again under the class
     * lock, so two threads that both see a stale instance still build only one new loader.
     */
    public static EventDataLoader getInstance() {
        if (isStale(instance)) {
            synchronized (EventDataLoader.class) {
                if (isStale(instance)) {
                    instance = new EventDataLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Local data counts as present once a stored event version is above zero; loadOnLaunch stores
     * one only after a load that yields a higher version.
     */
    public boolean hasLocalData(long eventId) {
        return Application.getInstance().getEventVersion(eventId) > 0;
    }

    /**
     * Resolves raw resource event_<id> in the app package, for example event_42.
     * Resources.getIdentifier returns 0 when no such resource exists, which callers test with > 0.
     */
    public int getEventResourceId(long eventId) {
        return Application.getInstance().getResources().getIdentifier(String.format(EventDataLoader.eventResourcePattern, Long.valueOf(eventId)), "raw", Application.getInstance().getAppPackage());
    }


    /**
     * Same lookup for eventv4_<id>, the JSON source parsed by initDatabase.
     */
    public int getEventV4ResourceId(long eventId) {
        return Application.getInstance().getResources().getIdentifier(String.format(EventDataLoader.eventV4ResourcePattern, Long.valueOf(eventId)), "raw", Application.getInstance().getAppPackage());
    }

    /**
     * Same lookup for eventdb_<id>, the bundled database copied by copyRawDbToFile.
     */
    public int getDbResourceId(long eventId) {
        return Application.getInstance().getResources().getIdentifier(String.format(EventDataLoader.dbResourcePattern, Long.valueOf(eventId)), "raw", Application.getInstance().getAppPackage());
    }

    /**
     * Méthode pour charger les ressources uniquement pour les versions 4
     */
    public boolean loadVersionFromProperties(long eventId) {
        // Returns false when the properties resource is missing or when reading or parsing
        // versionv4 fails for any reason, including a missing key, because parseInt(null) throws
        // and the catch swallows every exception. The v4 version is stored only on success.
        boolean output = false;
        int propertiesId = Application.getInstance().getResources().getIdentifier(String.format(EventDataLoader.propertiesResourceName, Long.valueOf(eventId)), "raw", Application.getInstance().getAppPackage());
        if (propertiesId != 0) {
            try {
                InputStream propertiesStream = Application.getInstance().getResources().openRawResource(propertiesId);
                Properties properties = new Properties();
                properties.load(propertiesStream);
                Application.getInstance().setEventVersionV4(eventId, Integer.parseInt(properties.getProperty("versionv4")));
                output = true;
            } catch (Exception e) {
            }
        }
        return output;
    }

    /**
     * Returns 0 without touching preferences when no properties resource exists. Otherwise the
     * version key is required, and any failure in loading it, parsing it or parsing the twitter
     * and news orders is wrapped in ApiException.
     */
    public int loadPropertiesSettings(long eventId) throws ApiException {
        int newVersion = 0;
        int propertiesId = Application.getInstance().getResources().getIdentifier(String.format(EventDataLoader.propertiesResourceName, Long.valueOf(eventId)), "raw", Application.getInstance().getAppPackage());
        if (propertiesId != 0) {
            try {
                InputStream propertiesStream = Application.getInstance().getResources().openRawResource(propertiesId);
                Properties properties = new Properties();
                properties.load(propertiesStream);


                // Edits are staged on one editor and applied only at the end, so an exception
                // before apply leaves preferences unchanged.
                SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
                newVersion = Integer.parseInt(properties.getProperty("version"));
                // Each optional key is copied only when present, under a per-event preference key;
                // for event 42, weblink goes to weblink_42 and twittername goes to
                // 42_twitter_name.
                final String modulePropWeblink = properties.getProperty("weblink");
                if (modulePropWeblink != null) {
                    editor.putString("weblink_" + eventId, modulePropWeblink);
                }
                final String modulePropWwwlink = properties.getProperty("wwwlink");
                if (modulePropWwwlink != null) {
                    editor.putString("wwwlink_" + eventId, modulePropWwwlink);
                }
                final String modulePropMapColors = properties.getProperty("mapcolors");
                if (modulePropMapColors != null) {
                    editor.putString(String.format("key_map_colors_%d", Long.valueOf(eventId)), modulePropMapColors);
                }

                final String moduleTwitterName = properties.getProperty("twittername");
                if (moduleTwitterName != null) {
                    editor.putString(eventId + "_twitter_name", moduleTwitterName);
                }

                final String moduleTwitterOrder = properties.getProperty("twitterorder");
                if (moduleTwitterOrder != null) {
                    // Unlike menuLines below, an unparsable order here aborts the whole method
                    // through the outer catch.
                    final int order = Integer.parseInt(moduleTwitterOrder);
                    editor.putInt(eventId + "_twitter_order", order);
                }

                final String moduleNewsName = properties.getProperty("newsname");
                if (moduleNewsName != null) {
                    editor.putString(eventId + "_news_name", moduleNewsName);
                }

                final String moduleNewsOrder = properties.getProperty("newsorder");
                if (moduleNewsOrder != null) {
                    final int order = Integer.parseInt(moduleNewsOrder);
                    editor.putInt(eventId + "_news_order", order);
                }
                final String menuLines = properties.getProperty("menuLines");
                if (menuLines != null) {
                    //Since Integer.parseInt() can throw an exception if the String cannot fit in Integer Type
                    try {
                        Integer menuLinesValue = Integer.parseInt(menuLines);
                        // An invalid menuLines value is dropped silently, and the rest of the
                        // staged edits are still applied.
                        editor.putInt("evt_" + eventId + "_menu_lines", menuLinesValue);
                    } catch (Exception e) {
                    }
                }

                editor.apply();
            } catch (Exception e) {
                throw new ApiException("Error while retrieving version number in properties file while initDB: " + e.toString(), e);
            }

        }
        return newVersion;
    }

    /**
     * Fetch and store the DAO Prelaunch
     *
     * @return true if (activated && connected)
     */
    public boolean fetchPrelaunch(long eventId) {
        // Network failures and parsing errors are logged and yield false, the same result as a
        // user who is not both activated and connected.
        boolean returnValue = false;
        try {
            Response preLaunchInfo = ServiceFactory.createV4Service(eventId).getExternalEventById(eventId);
            if (preLaunchInfo != null) {
                try {
                    // The mapper writes into the event's DAO session, so the AuthGeneral query
                    // below reads what parse just stored. The body length is passed as the
                    // mapper's size hint.
                    final InfoMapper infoMapper = new InfoMapper(preLaunchInfo.getBody().length(), Application.getInstance().getSession(eventId), eventId, false);
                    InputStream inputStream = preLaunchInfo.getBody().in();
                    infoMapper.parse(inputStream);
                    // greenDAO unique returns null when there is no row, which gives false. It
                    // throws when there are several rows, and the surrounding catch logs that.
                    AuthGeneral authGeneral = Application.getInstance().getSession(eventId).getAuthGeneralDao().queryBuilder().unique();
                    if (authGeneral != null) {
                        returnValue = authGeneral.getActivated() && authGeneral.getConnected();
                    }


                } catch (Exception e) {
                    Logger.error("Error while parsing", e);
                }
            }
        } catch (RetrofitError e) {
            Logger.error("RequesterFactoryException while parsing Prelaunch route");
        }
        return returnValue;
    }

    /**
     * Method for parse at start new event initDatabase
     */
    public boolean initDatabase(long eventId) throws ApiRequestException {
        // result starts true and stays true on the server path, whatever that path returns; on the
        // other paths it becomes eventDataLoaded. When a v4 version is already stored, no step
        // runs and false is returned.
        boolean result = true;
        boolean eventDataLoaded = false;
        boolean shouldFetchEvent = false;

        if (Application.getInstance().getEventVersionV4(eventId) == 0) {
            // on parse l'event!!!!
            EventBus.getDefault().post(new ProgressEvent(eventId, false, 0));
            int dbResourceId = getDbResourceId(eventId);
            // First step: copy the bundled database. getDbResourceId returns 0 when none is
            // bundled.
            if (dbResourceId > 0) {
                try {
                    eventDataLoaded = copyRawDbToFile(dbResourceId, eventId);
                    if (eventDataLoaded) {
                        EventBus.getDefault().post(new ProgressEvent(eventId, false, 0));
                        // The v4 version is read from properties before verifying. verifyDatabase
                        // then decides whether the copied file counts as loaded, and a false
                        // result falls through to the JSON step.
                        loadVersionFromProperties(eventId);

                        eventDataLoaded = Application.getInstance().verifyDatabase(eventId);
                    }
                } catch (ApiException e) {
                    eventDataLoaded = false;
                    Logger.error(e, "Error while init Database embed!");
                }
            }
            if (!eventDataLoaded) {
                /*
                 *  Si renseigné dans les propriétés du client, on va parser un fichier json pour pré-peupler la DB
                 */
                int resourceId = getEventV4ResourceId(eventId);
                // Second step: parse the bundled eventv4 JSON. A parse or IO failure turns into a
                // server fetch rather than an error.
                if (resourceId > 0) {
                    Logger.info("Le fichier JSON existe, on le parse");
                    final JsonResponseHolder jsonResponseHolder = new JsonResponseHolder();
                    AssetFileDescriptor fd = Application.getInstance().getResources().openRawResourceFd(resourceId);
                    // The descriptor length is the size of the raw resource as bundled, before any
                    // decompression.
                    jsonResponseHolder.setLength(fd.getLength());
                    jsonResponseHolder.setStream(Application.getInstance().getResources().openRawResource(resourceId));

                    try {
                        jsonResponseHolder.setStream(StreamUtils.decompressIfNeeded(jsonResponseHolder.getStream()));
                        // The length handed to the mapper is four times the raw size, so 250000
                        // bytes becomes 1000000, whether or not the stream was decompressed.
                        jsonResponseHolder.setLength(jsonResponseHolder.getLength() * 4);
                        parseStream(jsonResponseHolder.getStream(), jsonResponseHolder.getLength(), eventId);

                        eventDataLoaded = true;
                    } catch (MapperException e) {
                        Logger.error(e, e.getMessage());
                        shouldFetchEvent = true;
                        eventDataLoaded = false;
                    } catch (IOException e) {
                        Logger.error(e, e.getMessage());
                        shouldFetchEvent = true;
                        eventDataLoaded = false;
                    }
                } else {
                    Logger.info("Le fichier JSON n'existe pas, on le r\u00e9cup\u00e8re");
                    shouldFetchEvent = true;
                }
            }
        }

        if (shouldFetchEvent) {
            try {
                // Third step: if the prelaunch data marks the user activated and connected, the
                // main activity is started before the event is downloaded and parsed. A
                // RetrofitError from fetchEventStream is a RuntimeException, so it escapes this
                // catch and reaches the caller.
                openMainIfConnected(eventId);

                fetchEventStream(eventId);

            } catch (MapperException | IOException exception) {
                Logger.error(exception, "Exception lors du request ou parse \u00e0 l'init");
                throw new ApiRequestException(Application.getInstance().getString(R.string.error_init_data), exception);
            }
        } else {
            result = eventDataLoaded;
        }

        return result;
    }


    /**
     * Method for parse at launch
     */
    public boolean loadOnLaunch(long eventId) throws ApiRequestException {
        // Uses the same three sources as initDatabase, but gated on the plain event version.
        // eventVersionForPostExecute tracks the version that each step yields.
        boolean result = true;
        boolean eventDataLoaded = false;
        boolean shouldFetchEvent = false;

        final int initialEventVersion = Application.getInstance().getEventVersion(eventId);
        int eventVersionForPostExecute = initialEventVersion;

        Logger.info("Lancement de l'application avec version de d\u00e9part : " + initialEventVersion);


        // Kept in a field because parseAndStore, reached from the JSON and server paths, hands it
        // to the mapper, so it must be set before either path runs.
        progressListener = new ImageLoader(Application.getInstance(), eventId);
        if (initialEventVersion == 0) {
            EventBus.getDefault().post(new ProgressEvent(eventId, false, 0));
            // on parse l'event!!!!
            int dbResourceId = getDbResourceId(eventId);
            if (dbResourceId > 0) {
                try {
                    eventDataLoaded = copyRawDbToFile(dbResourceId, eventId);
                    if (eventDataLoaded) {
                        EventBus.getDefault().post(new ProgressEvent(eventId, false, 0));
                        // Here the bundled properties supply the version and write their optional
                        // keys to preferences. An ApiException from them abandons the copied
                        // database and moves on to the JSON step.
                        eventVersionForPostExecute = loadPropertiesSettings(eventId);
                        eventDataLoaded = Application.getInstance().verifyDatabase(eventId);
                    }
                } catch (ApiException e) {
                    eventDataLoaded = false;
                    Logger.error(e, "Error while init Database embed!");
                }
            }
            if (!eventDataLoaded) {

                /*
                 *  Si renseigné dans les propriétés du client, on va parser un fichier json pour pré-peupler la DB
                 */
                int resourceId = getEventResourceId(eventId);
                if (resourceId > 0) {
                    Logger.info("Le fichier JSON existe, on le parse");
                    final JsonResponseHolder jsonResponseHolder = new JsonResponseHolder();
                    AssetFileDescriptor fd = Application.getInstance().getResources().openRawResourceFd(resourceId);
                    jsonResponseHolder.setLength(fd.getLength());
                    jsonResponseHolder.setStream(Application.getInstance().getResources().openRawResource(resourceId));

                    try {
                        jsonResponseHolder.setStream(StreamUtils.decompressIfNeeded(jsonResponseHolder.getStream()));
                        jsonResponseHolder.setLength(jsonResponseHolder.getLength() * 4);
                        // The mapper reports the version it parsed. The properties are applied
                        // afterwards, and the version number they return is ignored on this path.
                        eventVersionForPostExecute = parseAndStore(jsonResponseHolder, eventId);
                        loadPropertiesSettings(eventId);

                        eventDataLoaded = true;
                    } catch (MapperException | ApiException e) {
                        Logger.error(e, e.getMessage());
                        // eventDataLoaded stays false, and the server is asked instead.
                        shouldFetchEvent = true;
                    } catch (IOException e) {
                        Logger.error(e, e.getMessage());
                        shouldFetchEvent = true;
                    }
                } else {
                    Logger.info("Le fichier JSON n'existe pas, on le r\u00e9cup\u00e8re");
                    shouldFetchEvent = true;
                }
            }
        }

        if (shouldFetchEvent) {
            try {
                // A server fetch that yields no stream returns 0, which makes the result false
                // below.
                eventVersionForPostExecute = fetchEventFromServer(eventId);
            } catch (MapperException exception) {
                Logger.error(exception, "MapperException lors du parsage \u00e0 l'init");
                throw new ApiRequestException(Application.getInstance().getString(R.string.error_init_data), exception);
            }
        }

        // The stored version is raised only when it increases and the thread was not interrupted.
        // For example, starting at 0 and parsing version 12 stores 12 and returns true, while a
        // fetch that returns 0 stores nothing and returns false.
        if (eventVersionForPostExecute > initialEventVersion && !Thread.currentThread().isInterrupted()) {
            Application.getInstance().setEventVersion(eventId, eventVersionForPostExecute);
        }

        if (eventVersionForPostExecute < initialEventVersion || eventVersionForPostExecute <= 0) {
            result = false;
        }

        return result;
    }

    /**
     * Copy the raw DB to the File
     */
    private boolean copyRawDbToFile(final int dbResourceId, long eventId) throws ApiException {
        InputStream rawEventIs;
        OutputStream eventFileOs;
        InputStream eventBzipIs;

        // Overwrites the database file at the event's db path with the raw resource, decompressed
        // when needed. Failures surface as ApiException, and normal completion returns true.
        String eventPath = Application.getInstance().getDbPath(eventId);

        try {
            rawEventIs = Application.getInstance().getResources().openRawResource(dbResourceId);
            eventBzipIs = StreamUtils.decompressIfNeeded(rawEventIs);
        } catch (Exception e) {
            throw new ApiException("Error while initializing inputStream into bzipStream: " + e.toString(), e);
        }

        try {
            eventFileOs = new FileOutputStream(eventPath, false);
        } catch (Exception e) {
            throw new ApiException("Error while creating FileOutputStream: " + e.toString(), e);
        }

        if (eventFileOs != null) {
            byte[] eventBuffer = new byte[1024];
            try {
                int status;
                long progress = 0;
                // Progress is measured against 3.3 times the bytes available from the raw stream.
                // With 1000 available bytes, progressMax is 3300 and 1650 written bytes report 50;
                // the value is not clamped, so larger output reports above 100.
                int progressMax = (int) ((float) rawEventIs.available() * 3.3);
                // One ProgressEvent is mutated and reposted after every chunk, with its boolean
                // set to true, unlike the false posts made by the callers.
                final ProgressEvent event = new ProgressEvent(eventId, true, 0);
                EventBus.getDefault().post(event);
                // read returns -1 at end of stream, which ends the loop, and a zero-byte read
                // would end it as well.
                while ((status = eventBzipIs.read(eventBuffer)) > 0) {
                    eventFileOs.write(eventBuffer, 0, status);
                    progress += status;
                    event.setProgress((int) ((float) progress / progressMax * 100));
                    EventBus.getDefault().post(event);
                }
            } catch (Exception e) {
                throw new ApiException("Error while copying DB File: " + e.toString(), e);
            } finally {
                // Each stream is flushed or closed in its own try, so a failure on one does not
                // skip the rest; these errors are ignored.
                try {
                    eventFileOs.flush();
                } catch (Exception ignore) {
                }
                try {
                    eventFileOs.close();
                } catch (Exception ignore) {
                }
                try {
                    eventBzipIs.close();
                } catch (Exception ignore) {
                }
                try {
                    rawEventIs.close();
                } catch (Exception ignore) {
                }
            }
        }

        return true;
    }

    /**
     * Parse the stream and populate the DB
     */
    private void parseStream(final InputStream stream, final long length, long eventId) throws MapperException {
        // No progress listener is attached here, unlike in parseAndStore, and the length is only
        // the mapper's size hint.
        final EventMapper eventMapper = new EventMapper(length, Application.getInstance().getSession(eventId), eventId, false);
        eventMapper.parse(stream);
    }

    /**
     * Parse the JSON input stream and store it into the DB
     */
    private int parseAndStore(JsonResponseHolder jsonResponseHolder, final long eventId) throws MapperException, ApiRequestException {
        final MapperFactory mapperFactory = new MapperFactory();
        // Attaches the shared progressListener after refreshing its ratios, so progressListener
        // must already have been set by loadOnLaunch.
        mapper = mapperFactory.createMapper("json", MapperType.EVENT, jsonResponseHolder.getLength());
        progressListener.refreshRatios();
        mapper.setEventListener(progressListener);


        // The mapper returns the event version it parsed, which loadOnLaunch compares with the
        // stored one.
        final int version = mapper.parseStream(jsonResponseHolder.getStream(), eventId, false, jsonResponseHolder != null ? jsonResponseHolder.getLength() : -1L);
        return version;
    }

    /**
     * Fetch the DAO Event from Server
     */
    private int fetchEventFromServer(long eventId) throws ApiRequestException, MapperException {
        try {
            final RequesterBuilder requesterBuilder = new RequesterBuilder();
            EventRequester requester = (EventRequester) requesterBuilder.build(RequestType.Event);
            JsonResponseHolder jsonResponseHolder = requester.getEvent(eventId);
            // Returns 0 for a missing response, a missing stream or an interrupted thread, which
            // loadOnLaunch treats as a failed load.
            if (jsonResponseHolder == null || jsonResponseHolder.getStream() == null || Thread.currentThread().isInterrupted()) {
                return 0;
            }
            return parseAndStore(jsonResponseHolder, eventId);
        } catch (RequesterException e) {
            // Requester failures reach the caller as ApiRequestException carrying the localized
            // init error message.
            Logger.error(e, "RequesterFactoryException lors du parsage \u00e0 l'init");
            throw new ApiRequestException(Application.getInstance().getString(R.string.error_init_data), e);
        }
    }

    private boolean openMainIfConnected(long eventId) {
        // Starts GEMainActivity with the isPrelaunch extra and the key_dispatch_profile_connection
        // action when fetchPrelaunch returns true. FLAG_ACTIVITY_NEW_TASK is needed because the
        // start comes from the application context rather than from an activity.
        boolean considerEventEmpty = true;
        EventDataLoader dataLoader = EventDataLoader.getInstance();
        if (dataLoader.fetchPrelaunch(eventId)) {
            Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
            intent.putExtra("isPrelaunch", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("key_dispatch_profile_connection");
            Application.getInstance().startActivity(intent);
            considerEventEmpty = true;
        }

        return considerEventEmpty;
    }

    private int fetchEventStream(long eventId) throws MapperException, IOException {
        int reportedVersion = 0;
        try {
            // Downloads the event through the v4 service and parses the body straight into the
            // event's database. A null response or body is skipped without error.
            Response responseBody = ServiceFactory.createV4Service(eventId).getEvent();
            if (responseBody != null && responseBody.getBody() != null) {
                parseStream(responseBody.getBody().in(), responseBody.getBody().length(), eventId);
            }

        } catch (RetrofitError e) {
            Logger.error(e, "RequesterFactoryException lors du parsage \u00e0 l'init");
            // Logged and rethrown unchanged.
            throw e;
        }
        return reportedVersion;
    }

    public void recreateTables(long eventId) {
        // Stored versions are cleared before every table is dropped and recreated. The true flags
        // make dropping tolerate missing tables and creating tolerate existing ones.
        Application.getInstance().clearEventVersions(eventId);
        DaoSession session = Application.getInstance().getSession(eventId);
        DaoMaster.dropAllTables(session.getDatabase(), true);
        DaoMaster.createAllTables(session.getDatabase(), true);
    }

    /**
     * The next getInstance call passes the null instance to isStale, which decides whether a new
     * loader is built.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * A v3 document that stored nothing leaves the event without v3 data: its version is set back
     * to 0 so the next launch fetches it again.
     */
    public void handleEmptyEvent(long eventId) {
        Logger.warn("Event %d has no v3 data", eventId);
        Application.getInstance().setEventVersion(eventId, 0);
    }

    public void resetEvent(long eventId) {
        // Wipes the event's tables, resets the cached social, theme, menu and visit module state,
        // and marks visit downloads to be asked about again.
        recreateTables(eventId);

        SocialCardManager.getInstance().clearNetwork();
        EventSplashHelper.noop();
        PlainTheme.reset();
        MenuManager.clearInstance();
        VisitModuleProvider.getInstance().setShouldAskDownload(true);
        VisitModuleProvider.reset();
    }
}
