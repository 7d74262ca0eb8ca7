/*
 * Holds app-wide state for a multi-event app: a stack of event ids whose head picks which
 * per-event SQLite file is open, one DaoMaster that is reopened whenever a different event is
 * asked for, and many SharedPreferences settings keyed by event or visit id. Switching events
 * through setCurrentEventId or popEventId flushes stats for the event being left, clears the
 * cached event and time zone, and calls resetEventData to drop per-event singletons. Database
 * updates go copy, sync, swap: prepareUpdateFile copies the live file to a "-update" sibling,
 * createUpdateSession opens that copy, and applyPendingUpdate swaps it in once the ready flag is
 * set. Per-event requesters are cached under a lock, and successful updates trigger push refresh
 * and uploads.
 */
package com.alsadex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.e.a.v;
import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.common.notedownload.SendMyVisitTask;
import com.alsadex.common.notedownload.TaskManager;
import com.alsadex.common.events.VisitChangedEvent;
import com.alsadex.common.values.DatabaseUpdateEvent;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.errors.ApiException;
import com.alsadex.errors.CrashHandler;
import com.alsadex.eventinit.CachedSingleton;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.eventinit.EventListManager;
import com.alsadex.eventinit.ImageLoader;
import com.alsadex.eventinit.MenuManager;
import com.alsadex.eventinit.EventSplashHelper;
import com.alsadex.eventinit.UpdateManager;
import com.alsadex.home.button.AgendaTheme;
import com.alsadex.home.button.BadgeButton;
import com.alsadex.home.button.ConfigButton;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.InfoButton;
import com.alsadex.home.button.LiveButton;
import com.alsadex.home.button.MapModuleButton;
import com.alsadex.home.button.MenuStyle;
import com.alsadex.home.button.NetworkingTheme;
import com.alsadex.home.button.NullButton;
import com.alsadex.home.button.QrCodeTheme;
import com.alsadex.home.button.ResettableModule;
import com.alsadex.home.button.VisitTheme;
import com.alsadex.logging.ActionBarTheme;
import com.alsadex.logging.DefaultTheme;
import com.alsadex.logging.PlainTheme;
import com.alsadex.lns.data.BadgeModule;
import com.alsadex.lns.data.ConfiModule;
import com.alsadex.lns.data.InfoEventModule;
import com.alsadex.lns.data.InfoModule;
import com.alsadex.lns.data.LiveSource;
import com.alsadex.lns.data.MapSource;
import com.alsadex.lns.data.MediaSource;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.MyAgendaModuleProvider;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.lns.data.SearchModule;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.lns.data.VisitModuleProvider;
import com.alsadex.lns.data.WebLinkState;
import com.alsadex.lns.data.WwwLinkModule;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.attendeedirectory.AttendeeDirectorySocketManager;
import com.alsadex.modules.basic.EventSessionTracker;
import com.alsadex.modules.eventslauncher.InfoEventStartComparator;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.requesters.ServiceFactory;
import com.alsadex.requesters.v4.EventV4Requester;
import com.alsadex.services.UploadTaskService;
import com.alsadex.trigger.BeaconService;
import com.alsadex.trigger.BeaconServiceFactory;
import com.alsadex.utils.BaseContextInitializer;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.JsonUtils;
import com.alsadex.utils.LoggerInitializer;
import timber.log.Timber;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as a process-wide singleton: onCreate stores the instance in a static field, and most other
 * code reaches it through getInstance.
 */
public class Application extends android.app.Application {

    public static HashMap<String, String> sharedCache = null;
    private static AttendeeDirectorySocketManager attendeeDirectory;
    public static boolean debuggable = false;
    public static boolean langsLoaded = false;
    private static Bundle extras;
    private static Application instance;
    /**
     * Three states: null means not yet known, so isMooBoxActivated looks it up again; it is reset
     * to null in onCreate and in resetEventData.
     */
    private static Boolean mooBoxActivated = null;
    private List<InfoEvent> cachedInfoEvents;
    /**
     * Created lazily inside getRequester and only touched while requesterLock is held, so two
     * threads asking for the same event get one shared requester.
     */
    private LongSparseArray<EventV4Requester> requesterCache;
    private ReentrantLock requesterLock = new ReentrantLock();
    /**
     * The head is the current event id; setCurrentEventId pushes and popEventId pops, and
     * popEventId puts the last id back, so these methods never leave it empty.
     */
    private Deque<Long> eventIdStack;
    private BeaconService pushRegistrar;
    /**
     * Path of the database file opened last, whichever event it belongs to.
     */
    private String dbPath;
    private DaoMaster.OpenHelper dbHelper;
    private EventSessionTracker basicModule;
    private InfoEvent currentEvent;
    private boolean updating;
    private TimeZone timeZone;
    /**
     * Only one event database is open through this field at a time; getSession and getDaoMaster
     * replace it when the requested event's file name doesn't match its path.
     */
    DaoMaster daoMaster;

    /**
     * Returns null until onCreate has run.
     */
    public static Application getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate in the Android lifecycle, so the initializer sees the base context
        // before any other setup here.
        BaseContextInitializer.init(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code reached from the rest of onCreate can already use getInstance.
        instance = this;
        mooBoxActivated = null;
        updating = false;
        eventIdStack = new ArrayDeque<Long>();
        basicModule = new EventSessionTracker();
        // default event
        eventIdStack.push(5368L);
        EventBus.a().a(this);
        Timber.plant(new LoggerInitializer());
        try {
            // Failure to install the crash handler is only logged, so startup goes on.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        } catch (Exception e) {
            Timber.w(e, "Unable to set DefaultUncaughtExceptionHandler");
        }

        v.a(this, "YOUR_APP_ID");
        // May be null; onEventMainThread checks for that before using it.
        pushRegistrar = BeaconServiceFactory.create(this);
    }

    private void openDatabase(long eventId) {
        // Event ids above 0 get their own file, e.g. id 5368 opens "alsadex5368.db"; 0 or
        // below uses "alsadex.db".
        String eventName = eventId > 0 ? "alsadex" + eventId + ".db" : "alsadex.db";

        // Opening through this helper runs onCreate or onUpgrade when the file's schema version
        // differs from DaoMaster's.
        dbHelper = new DaoMaster.OpenHelper(this, eventName, null) {

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
               if(oldVersion <= 171 ){// schemas up to 171 are rebuilt from scratch
                    DaoMaster.dropAllTables(db, true);
                    // Runs on the emptied database after the drop and before onCreate rebuilds the
                    // tables.
                    UpdateManager.loadEventIdFromDb(db);
                    onCreate(db);
                }else{
                    // Versions above 171 are migrated step by step instead of being rebuilt.
                    UpdateManager.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
        // Opening for write is what triggers the create or upgrade callbacks above.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.setLockingEnabled(false);
        dbPath = db.getPath();
        // Replaces the previous DaoMaster, so sessions taken afterwards point at this event's
        // file.
        daoMaster = new DaoMaster(db);
    }

    public String getDbPath(final long eventId) {
        // The database is opened only when no path is known yet; otherwise the cached path of the
        // last opened file is returned, even if eventId names another event.
        if (dbPath == null) {
            openDatabase(eventId);
        }
        return dbPath;
    }

    public String getAppPackage() {
        return getApplicationInfo().packageName;
    }

    public SharedPreferences getPrefs() {
        // Private preferences file named after the package; version, ratio, scale, crash and
        // cached-event keys live here.
        return getSharedPreferences(getAppPackage(), Context.MODE_PRIVATE);
    }

    public static boolean isDebuggable() {
        // Returns false whatever the debuggable field holds.
        return false;
    }

    public long getCurrentEventId() {
        // With no stack yet the default event id is returned; an empty stack yields 0, which
        // selects the shared "alsadex.db" file.
        return eventIdStack == null ? 5368L : eventIdStack.isEmpty() ? 0L : eventIdStack.peekFirst();
    }

    public InfoEvent getCurrentEvent() {
        // Re-queries when nothing is cached or the cached event belongs to a different id than the
        // stack head, e.g. after a switch from 5368 to 42.
        if (currentEvent == null || currentEvent.getId() != getCurrentEventId()) {
            // Reads the single InfoEvent row from the current event's own database file.
            currentEvent =
                    getCurrentSession().getInfoEventDao().queryBuilder()
                            .unique();
            // Cleared so getEventTimeZone recomputes the zone from the event just loaded.
            timeZone = null;
        }
        return currentEvent;
    }

    public TimeZone getEventTimeZone() {
        // Called for its side effect: it refreshes currentEvent and may clear timeZone before the
        // check below.
        getCurrentEvent();
        if (timeZone == null && currentEvent != null && !TextUtils.isEmpty(currentEvent.getTimezone())) {
            // An unknown id string makes TimeZone.getTimeZone fall back to GMT.
            timeZone = TimeZone.getTimeZone(currentEvent.getTimezone());
        } else if (timeZone == null) {
            // Used when no event is loaded or it has no time zone text.
            timeZone = TimeZone.getDefault();
        }
        return timeZone;
    }

    /**
     * Sets the id of the active infoevent. This id is used to access the event specific database
     *
     * @param id the id to set
     */
    public void setCurrentEventId(long id) {
        long prevEventId = getCurrentEventId();
        // Setting the current id again does nothing, so the stack never holds the same id twice in
        // a row.
        if (id != prevEventId) {
            // Stats are flushed for the event being left before the switch, e.g. 5368 when moving
            // to 42, leaving the stack as [42, 5368].
            StatsTracker.getInstance().flushStats(prevEventId);
            timeZone = null;
            currentEvent = null;
            eventIdStack.push(id);
            resetEventData();
        }
    }

    public long popEventId() {
        // Trace: stack [42, 5368] pops 42, returns 5368, flushes stats for 42 and resets data;
        // stack [5368] pops 5368, sees an empty stack, so getCurrentEventId gives 0, 5368 is
        // pushed back and 0 is returned.
        long currentEventId = eventIdStack.pop();
        long prevEventId = getCurrentEventId();
        if (eventIdStack.isEmpty()) {
            eventIdStack.push(currentEventId);
        } else {

            StatsTracker.getInstance().flushStats(currentEventId);
            resetEventData();
        }
        // Cleared in both branches so the next getters reload from the current head.
        timeZone = null;
        currentEvent = null;
        return prevEventId;
    }

    public DaoSession getCurrentSession() {
        return getSession(getCurrentEventId());
    }

    public DaoSession createUpdateSession(long eventId) {
        // Opens the sibling copy, e.g. "alsadex5368.db-update" for event 5368, through its own
        // helper; it is not cached and doesn't touch daoMaster.
        String eventName = eventId > 0 ? "alsadex" + eventId + ".db" + "-update" : "alsadex.db" + "-update";
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, eventName, null);
        return new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public void applyPendingUpdate(final long eventId) {

        // Does nothing unless setUpdateReady(eventId, true) was stored earlier.
        if (isUpdateReady(eventId)) {

            EventBus.a().c(new DatabaseUpdateStartedEvent());

            // Syncing happens before the file swap, while both databases are still the old files.
            UpdateManager.syncDatabases(eventId);
            final String dbpath = getSession(eventId).getDatabase().getPath();
            final String updatepath = dbpath + "-update";
            // The swap runs inside a transaction on the live session of the same event.
            getSession(eventId).runInTx(new Runnable() {
                @Override
                public void run() {
                    // Overwrites the live file with the "-update" copy that prepareUpdateFile and
                    // createUpdateSession work on.
                    FileUtils.replaceFile(updatepath, dbpath);
                    Application.resetEventData();
                    // Dropping the DaoMaster makes the next getSession or getDaoMaster reopen the
                    // replaced file.
                    daoMaster = null;
                }
            });
            // The flag is cleared only after the swap, so an update is applied once per
            // setUpdateReady(true).
            setUpdateReady(eventId, false);
            EventBus.a().c(new EventChangedEvent(eventId));
            EventBus.a().c(new DatabaseUpdateEvent(eventId, true, null, true));
        }

    }

    public void prepareUpdateFile(long eventId) {
        // Copies the live file to the same "-update" path createUpdateSession opens, e.g.
        // ".../alsadex42.db" to ".../alsadex42.db-update".
        final String dbpath = getSession(eventId).getDatabase().getPath();
        FileUtils.copyFile(dbpath, dbpath + "-update", false);
    }

    public DaoSession getSession(long eventId) {
        // Reopens when no DaoMaster exists or its path doesn't end with the event's file name; for
        // an id of 0 or below any path ending in ".db" is kept.
        if (daoMaster == null || !daoMaster.getDatabase().getPath()
                .endsWith(eventId > 0 ? "alsadex" + eventId + ".db" : ".db")) {
            openDatabase(eventId);
        }
        return daoMaster.newSession();
    }

    public DaoMaster getDaoMaster(long eventId) {
        // Same reopen rule as getSession, but returns the shared DaoMaster itself.
        if (daoMaster == null || !daoMaster.getDatabase().getPath()
                .endsWith(eventId > 0 ? "alsadex" + eventId + ".db" : ".db")) {
            openDatabase(eventId);
        }
        return daoMaster;
    }

    public boolean verifyDatabase(long eventId) throws ApiException {
        boolean success = true;
        DaoSession session = getDaoMaster(eventId).newSession();
        try {
            // Loading the InfoEvent with key 1 serves as a probe; any exception is wrapped in
            // ApiException, otherwise true is returned.
            session.getInfoEventDao().load(1L);
        } catch (Exception e) {
            throw new ApiException("Error while testing database after copy: " + e.toString(), e);
        }
        return success;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public boolean isMooBoxActivated() {
        if (mooBoxActivated == null) {
            InfoEvent infoEvent = null;
            try {
                // Load errors are swallowed; the flag then stays null, false is returned, and the
                // next call tries again.
                infoEvent = InfoEventModule.getInstance().loadInfoEvent(getCurrentEventId());
            } catch (Exception e) {
            }
            if (infoEvent != null) {
                mooBoxActivated = infoEvent.isMooBoxActivated();
            }
        }
        return mooBoxActivated == null ? false : mooBoxActivated;
    }

    public int getVersion() {
        // Keys carry the event id, e.g. "version_42"; a missing key reads as 0.
        return getPrefs().getInt("version_" + getCurrentEventId(), 0);
    }

    public int getVersionV4() {
        return getPrefs().getInt("versionv4_" + getCurrentEventId(), 0);
    }

    public int getEventVersion(long eventId) {
        return getPrefs().getInt("version_" + eventId, 0);
    }

    public int getEventVersionV4(long eventId) {
        return getPrefs().getInt("versionv4_" + eventId, 0);
    }

    public void setEventVersion(long eventId, int version) {
        getPrefs().edit().putInt("version_" + eventId, version).apply();
    }

    public void setEventVersionV4(long eventId, int version) {
        getPrefs().edit().putInt("versionv4_" + eventId, version).apply();
    }

    /**
     * Stored under "version_adv_<id>", separate from the plain and v4 versions.
     */
    public void setAdvVersion(long eventId, int version) {
        getPrefs().edit().putInt("version_adv_" + eventId, version).apply();
    }

    public int getAdvVersion(long eventId) {
        return getPrefs().getInt("version_adv_" + eventId, 0);
    }

    public void clearEventVersions(long eventId) {
        // Removes all three version keys for the event, so the getters read 0 again.
        getPrefs().edit()
                .remove("version_" + eventId)
                .remove("versionv4_" + eventId)
                .remove("version_adv_" + eventId).apply();
        // Also zeroes the last-visit timestamp, which lives in the other preferences file.
        setLastVisitTimestamp(eventId, 0L);
    }

    public void setRegistrationId(String id) {
        // Writes to the same file getDefaultPrefs reads, so needsRegistration sees the id at once.
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                .edit().putString("registration_id", id).apply();
    }

    public boolean needsRegistration() {
        SharedPreferences prefs = getDefaultPrefs();
        // True only with no stored id and notifications not switched off; notif_status counts as
        // on when absent.
        return TextUtils.isEmpty(prefs.getString("registration_id", null))
                && prefs.getBoolean("notif_status", true);
    }

    public boolean isNotificationDisabled() {
        SharedPreferences prefs = getDefaultPrefs();
        // True only when an id exists and notif_status is explicitly false.
        return !TextUtils.isEmpty(prefs.getString("registration_id", null))
                && !prefs.getBoolean("notif_status", true);
    }

    public SharedPreferences getDefaultPrefs() {
        return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    }


    public boolean hasAskedGooglePlay() {
        return getDefaultPrefs().getBoolean("key_preferences_googleplay_asked", false);
    }

    public void setAskedGooglePlay(boolean val) {
        getDefaultPrefs().edit().putBoolean("key_preferences_googleplay_asked", val).apply();
    }

    public boolean isUpdateReady(long eventId) {
        // One flag per event, e.g. "key_preferences_update_ready_42", false by default.
        return getDefaultPrefs().getBoolean(
                String.format("key_preferences_update_ready_%d", eventId),
                false);
    }

    public void setUpdateReady(long eventId, boolean val) {
        getDefaultPrefs()
                .edit()
                .putBoolean(String.format("key_preferences_update_ready_%d", eventId),
                        val)
                .apply();
    }

    public SharedPreferences getSystemPrefs() {
        // A different file from getDefaultPrefs despite the names: it is the framework's default
        // preferences file, not the one named after the package.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public float getInversePortraitRatio() {
        // A stored ratio of 0.5 gives 2.0 here; a stored 0 would give Infinity.
        return 1f / getPortraitRatio();
    }

    public float getPortraitRatio() {
        return getPrefs().getFloat("key_preferences_ratio_portrait", 1f);
    }

    public void setInversePortraitRatio(float ratio) {
        // Stores the reciprocal, so setInversePortraitRatio(2f) saves 0.5.
        setPortraitRatio(1f / ratio);
    }

    public void setPortraitRatio(float ratio) {
        getPrefs().edit()
                .putFloat("key_preferences_ratio_portrait", ratio).apply();
    }

    public float getDisplayRatio() {
        // Landscape uses the reciprocal of the stored portrait ratio, portrait uses it as stored.
        return DeviceUtils.isLandscape() ? getInversePortraitRatio() : getPortraitRatio();
    }

    public void setScale(float scale) {
        getPrefs().edit()
                .putFloat("key_preferences_scale", scale).apply();
    }

    public float getScale() {
        // Defaults to 1 when never set.
        return getPrefs().getFloat("key_preferences_scale", 1f);
    }

    public BeaconService getPushRegistrar() {
        return pushRegistrar;
    }

    public static Bundle getExtras() {
        // Lazily created; resetEventData nulls it, so the next call hands out a fresh empty
        // Bundle.
        if (extras == null)
            extras = new Bundle();
        return extras;
    }

    // The system properties alsadex.api.url and alsadex.gapi.url point the app at another server.
    public static String getApiUrl() {
        return System.getProperty("alsadex.api.url", "https://v3.eventsapp.example");
    }

    public static String getGapiUrl() {
        return System.getProperty("alsadex.gapi.url", "https://gapi.eventsplatform.example/v1.2");
    }

    /**
     * Static so it can run from the update transaction; it drops per-event singletons so their
     * next use rebuilds them for the current event, but it doesn't clear currentEvent or timeZone,
     * which callers clear themselves.
     */
    public static void resetEventData() {
        BadgeButton.clearInstance();
        MenuStyle.clearInstance();
        InfoButton.clearInstance();
        MapModuleButton.clearInstance();
        NullButton.clearInstance();
        DesignTheme.resetInstance();
        VisitTheme.resetVisitTheme();
        QrCodeTheme.resetQrCodeTheme();
        QrCodeTheme.resetQrCodeTheme();
        ResettableModule.reset();
        ActionBarTheme.resetInstance();
        DefaultTheme.reset();
        PlainTheme.reset();

        LiveButton.clearInstance();
        ConfigButton.clearInstance();
        AgendaTheme.resetAgendaTheme();
        NetworkingTheme.resetNetworkingTheme();

        BadgeModule.resetInstance();
        InfoEventModule.resetInstance();
        InfoModule.reset();
        MapSource.clearInstance();
        MediaSource.clearInstance();
        ModuleBase.clearInstance();
        VisitModuleProvider.reset();
        SearchModule.resetInstance();
        WebLinkState.clearInstance();
        WwwLinkModule.resetInstance();
        LiveSource.reset();
        ConfiModule.reset();
        MyAgendaModuleProvider.reset();

        SocialCardManager.reset();
        CachedSingleton.clearInstance();

        EventListManager.clearInstance();
        MenuManager.clearInstance();

        ImageLoader.clearInstance();
        EventDataLoader.clearInstance();
        EventSplashHelper.noop();

        UpdateManager.reset();

        // Cleared so the flag is read again from the new event.
        mooBoxActivated = null;
        extras = null;
    }

    public List<InfoEvent> getCachedInfoEvents() {
        // Parsed once from the JSON string in preferences; nothing in this class clears the cached
        // list afterwards.
        if (cachedInfoEvents == null) {
            String cachedInfoEventsJson = getPrefs().getString("key_preferences_cached_infoevents_json", null);
            // A missing or empty string returns null without caching, so a later call reads
            // preferences again.
            if (TextUtils.isEmpty(cachedInfoEventsJson)) {
                return null;
            }
            try {
                cachedInfoEvents = JsonUtils.getMapper().readValue(cachedInfoEventsJson, new TypeReference<List<InfoEvent>>() {
                });
                if (cachedInfoEvents != null) {
                    // Sorted once at parse time by InfoEventStartComparator; callers get the list
                    // in that order.
                    Collections.sort(cachedInfoEvents, new InfoEventStartComparator());
                }
            } catch (IOException e) {
                // Parse failures are logged with the raw JSON and leave the cache null for a
                // retry.
                Timber.e(e, "Error while parsing %s INTO List<InfoEvent>", cachedInfoEventsJson);
                cachedInfoEvents = null;
            }
        }
        return cachedInfoEvents;
    }

    public EventV4Requester getRequester(long eventId) {
        EventV4Requester result;
        try {
            // The lock covers both the lazy creation of the cache and the check-then-put below.
            requesterLock.lock();
            if (requesterCache == null) {
                requesterCache = new LongSparseArray<EventV4Requester>();
            }
            result = requesterCache.get(eventId);
            // One requester is built per event id and reused on later calls.
            if (result == null) {
                result = ServiceFactory.createV4Service(eventId);
                requesterCache.put(eventId, result);
            }
        } finally {
            requesterLock.unlock();
        }
        return result;
    }

    public long getLastCrashTime() {
        // 0 means no crash has been marked; markCrash stores the current time in milliseconds.
        return getPrefs().getLong("key_preferences_last_crash", 0);
    }

    public void markCrash() {
        getPrefs().edit().putLong("key_preferences_last_crash", System.currentTimeMillis()).apply();
    }

    public void markVisitChanged(long visitId) {
        setVisitChanged(visitId, true);
    }

    public void setVisitChanged(long visitId, boolean b) {
        // Key per visit id, e.g. "key_preferences_visit_changed_7"; a VisitChangedEvent with the
        // same id follows the write.
        getPrefs().edit().putBoolean(String.format("key_preferences_visit_changed_%d", visitId), b).apply();
        EventBus.a().c(new VisitChangedEvent(visitId));
    }


    public EventSessionTracker getBasicModule() {
        return basicModule;
    }

    public void setLastVisitTimestamp(long eventId, long timestamp) {
        // Lives in the package-named file; clearEventVersions sets it back to 0.
        getDefaultPrefs().edit().
                putLong(String.format("key_preferences_last_myvisit_timestamp_%d", eventId), timestamp)
                .apply();
    }

    public long getLastVisitTimestamp(long eventId) {
        return getDefaultPrefs().
                getLong(String.format("key_preferences_last_myvisit_timestamp_%d", eventId), 0L);
    }

    public void setGuideMeFirstLaunch(boolean guideMeFirstLaunch) {
        getDefaultPrefs().edit().putBoolean("key_preferences_tutorial_guide_me_first_launch", guideMeFirstLaunch).apply();
    }

    public boolean isGuideMeFirstLaunch() {
        // Tutorial flags default to true, meaning first launch, until set to false.
        return getDefaultPrefs().getBoolean("key_preferences_tutorial_guide_me_first_launch", true);
    }

    public void setTrafficLightsFirstLaunch(boolean trafficLightsFirstLaunch) {
        getDefaultPrefs().edit().putBoolean("key_preferences_tutorial_traffic_lights_first_launch", trafficLightsFirstLaunch).apply();
    }

    public boolean isTrafficLightsFirstLaunch() {
        return getDefaultPrefs().getBoolean("key_preferences_tutorial_traffic_lights_first_launch", true);
    }

    public void setLicenceConfirmed(boolean licenceConfirmed) {
        getDefaultPrefs().edit().putBoolean("key_preferences_leads_profile_licence_confirmed", licenceConfirmed).apply();
    }

    public boolean isLicenceConfirmed() {
        // Defaults to false until confirmed.
        return getDefaultPrefs().getBoolean("key_preferences_leads_profile_licence_confirmed", false);
    }

    /**
     * Event bus callback for database updates. When the update succeeded, the push registration
     * is refreshed, the visit is queued for sending and pending uploads are started.
     *
     * @param updateEvent the finished update
     */
    public void onEventMainThread(DatabaseUpdateEvent updateEvent) {
        if (updateEvent.isSuccess()) {
            // Push refresh is skipped when no registrar was created in onCreate.
            if (pushRegistrar != null) {
                pushRegistrar.scheduleRefresh(updateEvent.getEventId());
            }
            // The visit-sending task for the updated event is moved to the front of the task queue
            // before uploads start.
            TaskManager.getInstance().moveToFront(new SendMyVisitTask(updateEvent.getEventId()));
            UploadTaskService.start(this);
        }
    }


    public AttendeeDirectorySocketManager getAttendeeDirectory() {
        return attendeeDirectory;
    }

    public void initAttendeeDirectory(Activity act) {
        // Connects only when the current event's database holds at least one registration row and
        // a profile exists; otherwise any existing manager is left as it is.
        if (!CollectionUtils.isEmpty(Application.getInstance().getCurrentSession().getAuthentRegistrationDao()
                .loadAll()) && ProfileModule.getInstance().getProfileEntity() != null) {
            final String userId = ProfileModule.getInstance().getProfileEntity().getId();
            // An empty profile id also skips the connection.
            if (!TextUtils.isEmpty(userId)) {
                attendeeDirectory = new AttendeeDirectorySocketManager(act, userId);
                attendeeDirectory.connect();
            }
        }
    }

    /**
     * Disconnects the manager initAttendeeDirectory created, if any (sign-out also runs without one).
     */
    public void disposeAttendeeDirectory() {
        if (attendeeDirectory != null) {
            attendeeDirectory.disconnect();
        }
    }
}
