/*
 * Main screen of one event: it routes intents, module names and in-app links to fragments in a
 * single container, and hosts the map's route finding. On create it sends the user to
 * SplashActivity when the event has no local data; otherwise it starts the download, notification
 * and advert services and fills the shared language cache. The launching intent, or a later one
 * for the same event, is routed once by tryDispatch from onPostResume. tryDispatch tries a URI
 * handler, then a per-module dispatcher, then tryDispatchModule's name table, and each branch ends
 * in one of the back-stack helpers. Map selections set mStart and mDestination and start a route
 * computation on a worker thread, whose onDijkstraEnd callback stores the steps that the
 * previous/next navigation walks. EventBus handlers show or hide the progress bar, start updates
 * and open fragments for the current event.
 */
package com.alsadex.modules.basic;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.DatabaseUpdateStartedEvent;
import com.alsadex.EventChangedEvent;
import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.common.events.lifecycle.ActivityDestroyedEvent;
import com.alsadex.common.events.navigation.ShowFragmentEvent;
import com.alsadex.common.events.notifications.NotificationsChangedEvent;
import com.alsadex.common.requests.ActivityResult;
import com.alsadex.common.values.DatabaseUpdateEvent;
import com.alsadex.common.values.KeyValuePair;
import com.alsadex.common.values.ProgressEvent;
import com.alsadex.common.values.UpdateInfo;
import com.alsadex.common.events.update.UpdateStoppedEvent;
import com.alsadex.common.image.ThreadPoolAsyncTask;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.dispatch2.BaseDispatcher;
import com.alsadex.dispatch2.DispatcherRegistry;
import com.alsadex.dispatch2.LnsDispatcher;
import com.alsadex.dispatch2.MapDispatcher;
import com.alsadex.dispatch2.WebLinkLauncher;
import com.alsadex.entities.DelimitedRecord;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.eventinit.CreditsModule;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.lns.data.AttendeeDirectoryModuleProvider;
import com.alsadex.lns.data.BadgeModule;
import com.alsadex.lns.data.EventsLauncherModuleProvider;
import com.alsadex.lns.data.InfoModule;
import com.alsadex.lns.data.LeadsModuleProvider;
import com.alsadex.lns.data.LiveSource;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.lns.data.MapHdSource;
import com.alsadex.lns.data.MapSource;
import com.alsadex.lns.data.MediaSource;
import com.alsadex.lns.data.MyAgendaModuleProvider;
import com.alsadex.lns.data.MyAgendaTag;
import com.alsadex.lns.data.PhotoboothStore;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.lns.data.PushNotificationStore;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.lns.data.VisitModuleProvider;
import com.alsadex.lns.data.WebLinkState;
import com.alsadex.lns.data.WwwLinkModule;
import com.alsadex.guri.UriDispatcher;
import com.alsadex.guri.UriHandler;
import com.alsadex.guri.UriRouter;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.loaders.UnreadCount;
import com.alsadex.loaders.UnreadNotificationsLoader;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.models.Plan;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.UpdateDialogs;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.modules.attendeedirectory.AttendeeDirectoryModuleFragmentDispatcher;
import com.alsadex.modules.badge.BadgeModuleFragment;
import com.alsadex.modules.badge.scan.ResultCallback;
import com.alsadex.modules.confi.ConfiFragment;
import com.alsadex.modules.credits.CreditsFragment;
import com.alsadex.modules.eventslauncher.EventsListFragment;
import com.alsadex.modules.genericweblink.GenericWebLinkFragment;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.info.InfoModuleFragment;
import com.alsadex.modules.leads.LeadsRouter;
import com.alsadex.modules.live.LiveFragment;
import com.alsadex.modules.lns.details.BaseLnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsArgs;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.actions.GeoValuesEvent;
import com.alsadex.modules.lns.details.actions.PlanLaunchEvent;
import com.alsadex.modules.lns.details.profiles.ProfileViewBadgeFragment;
import com.alsadex.modules.lns.details.profiles.ProfileViewDetailsFragment;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.map.gl.MapItem;
import com.alsadex.modules.map.gl.SelectType;
import com.alsadex.modules.map.list.MapModuleFragment;
import com.alsadex.modules.map.routing.RouteComputation;
import com.alsadex.modules.map.routing.RouteListener;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.map.viewer.MapViewerHost;
import com.alsadex.modules.maphdm.viewer.MapHDMViewerFragment;
import com.alsadex.modules.media.MediaModuleFragment;
import com.alsadex.modules.myagenda.MyAgendaFactory;
import com.alsadex.modules.myagenda.details.MyAgendaEventDetailsFragment;
import com.alsadex.modules.myagendav4.MyAgendaV4ModuleFragment;
import com.alsadex.modules.myvisit.VisitFragmentFactory;
import com.alsadex.modules.myvisit.report.ReportErrorEvent;
import com.alsadex.modules.myvisit.report.ReportFinishedEvent;
import com.alsadex.modules.myvisit.report.ReportStartedEvent;
import com.alsadex.modules.networking.NetworkingFragment;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.modules.notif.NotificationCenterFragment;
import com.alsadex.modules.notif.NotificationsFactory;
import com.alsadex.modules.photobooth.PhotoboothFragment;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.modules.profile.ProfileFactory;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.modules.profile.ui.ProfileConnectionFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.search.SearchFragment;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.modules.weblinkbis.WebLinkBisModuleFragment;
import com.alsadex.services.DownloaderService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.services.RefreshNotificationsService;
import com.alsadex.services.UpdateAdvertsService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.IntentLauncher;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.ValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.alsadex.logging.Logger;

/**
 * The main activity of the application.
 */
public class GEMainActivity extends GEBasicFragmentActivity
        implements UriDispatcher, RouteListener, MapViewerHost {

    /**
     * Evaluated once, when the class is loaded.
     */
    private static final boolean IS_ICS = DeviceUtils.isIcs();

    /**
     * Intent action strings compared by tryDispatch; each selects the fragment or step to show,
     * and several also name extras that carry that step's data.
     */
    public static final String fKEY_DISPATCH_PROFILE = "key_dispatch_profile";
    public static final String fKEY_DISPATCH_PROFILE_HOME = "key_dispatch_profile_home";
    public static final String fKEY_DISPATCH_PROFILE_BADGE = "key_dispatch_profile_badge";
    public static final String fKEY_DISPATCH_PROFILE_MESSAGES = "key_dispatch_profile_messages";
    /**
     * Extra holding the object handed to a module's BaseDispatcher in tryDispatchElement; it may
     * be of any type the dispatcher accepts.
     */
    public static final String fKEY_DISPATCH_TARGET = "key_dispatch_target";
    public static final String fKEY_DISPATCH_SUBMODULE = "key_dispatch_submodule";
    public static final String fKEY_DISPATCH_PROFILE_CONNECTION = "key_dispatch_profile_connection";
    public static final String fKEY_DISPATCH_LNS = "key_dispatch_lns";
    /**
     * Boolean extra; when true and neither the target nor the module could be dispatched, the
     * notifications center is opened instead.
     */
    public static final String fKEY_DISPATCH_PUSH = "key_dispatch_push";
    public static final String fKEY_DISPATCH_ENCOUNTER = "key_dispatch_encounter";
    /**
     * Extra key for the serializable DelimitedRecord that the vote action turns into a
     * confirmation dialog.
     */
    public static final String fKEY_VOTE = "key_vote";
    public static final String fKEY_DISPATCH_LIVE = "key_dispatch_live";
    public static final String fKEY_DISPATCH_MAP = "key_dispatch_map";
    public static final String fKEY_DISPATCH_BADGE = "key_dispatch_badge";
    public static final String fKEY_DISPATCH_HOME = "key_dispatch_home";
    public static final String fKEY_DISPATCH_WEBVIEW = "key_dispatch_webview";
    public static final String fKEY_DISPATCH_MYAGENDA = "key_dispatch_myagenda";
    public static final String fKEY_DISPATCH_LEADS = "key_dispatch_leads";
    public static final String fKEY_DISPATCH_PHOTOBOOTH = "key_dispatch_photobooth";
    public static final String fKEY_DISPATCH_MYVISIT = "key_dispatch_myvisit";
    public static final String fKEY_DISPATCH_MEDIA = "key_dispatch_media";
    public static final String fKEY_DISPATCH_GENERIC_WEBLINK = "key_dispatch_generic_weblink";
    /**
     * Boolean extra read only by the profile-details action: when true the top entry is replaced
     * instead of having a new one pushed on top of it.
     */
    public static final String fKEY_DISPATCH_AND_REPLACE = "key_dispatch_and_replace";

    /**
     * Read by tryDispatch with a default of true, so a module dispatched from an intent clears the
     * stack unless this extra says otherwise.
     */
    public static final String KEY_CLEAR_STACK = "key_clear_stack";
    /**
     * Bundle extra forwarded to tryDispatchModule; for the LNS module it holds ready-made list
     * arguments, and for the unique-event module it is copied into the splash intent.
     */
    public static final String KEY_EXTRA_DATA = "key_extra_data";

    /**
     * The vote action is matched exactly, while the update action is matched as a prefix, so any
     * action starting with it triggers onUpdate.
     */
    public static final String fACTION_VOTE = "key_action_vote";
    public static final String fACTION_UPDATE = "key_action_update";

    /**
     * Used twice: as an action prefix, which starts element and module dispatch, and as the extra
     * that names the module to show.
     */
    public static final String fKEY_DISPATCH_MODULE = "key_dispatch_module";
    public static final String fKEY_DISPATCH_MODULE_ID = "key_dispatch_module_id";

    /**
     * A new listener is created in each onResume and the same instance is removed in onPause, so
     * exactly one is attached while the activity is in the foreground.
     */
    private MainLayoutListener mRefreshBackgroundLayoutListener;

    /**
     * Set by changeModule and replaceFragment and cleared by isChangingModule, which reports it at
     * most once per change.
     */
    private boolean mIsChangingModule;

    /**
     * True after creation and after onNewIntent for the same event; onPostResume clears it and
     * dispatches the current intent once, so a plain resume does not route it again.
     */
    private boolean mShouldCallTryDispatch;

    /**
     * The UriDispatcher methods below return false without acting while this is false, so links
     * are not followed when the activity is in the background.
     */
    private boolean mIsActivityResumed;

    /**
     * Non-cancelable dialog shown while a prompted route is computed; it is dismissed from
     * onDijkstraEnd through the main looper.
     */
    DialogFragment mLoadingDialog;

    /**
     * Steps of the last computed route, one per map, in travel order. Each step's start map id is
     * what the previous/next navigation and getPathFindingStep search for. The list is cleared
     * when the start or the destination changes.
     */
    private ArrayList<PathFindingStep> mPathFindingSteps;

    /**
     * Selected route endpoints; the selection callbacks keep each item's SelectType in step with
     * these fields.
     */
    private MapItem mStart;
    private MapItem mDestination;

    /**
     * Map id to POI visibility, created on the first status change; a map with no entry counts as
     * disabled.
     */
    private Map<String, Boolean> mPOIsListEnabled;
    /**
     * Copied from the launch intent in getFragment and passed on to HomeFragment.
     */
    private boolean mIsPrelaunch;

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);

        Resources systemRes = Application.getInstance().getResources();
        Configuration config = Resources.getSystem().getConfiguration();

        // The current event id is stored on Application before anything else, because checkPush,
        // launchUpdate and launchNotificationsCenter read it back from there.
        Application.getInstance().setCurrentEventId(getEventID());
        // Without local data for this event, the same action and extras go to SplashActivity and
        // this activity finishes and returns, so none of the services below are started.
        if (!EventDataLoader.getInstance().hasLocalData(getEventID())) {
            Intent i = new Intent(this, SplashActivity.class);
            i.setAction(getIntent().getAction());
            i.putExtras(getIntent().getExtras());
            startActivity(i);
            finish();
            return;
        }

        // mShouldCallTryDispatch starts true, so the first onPostResume routes the launching
        // intent.
        mIsActivityResumed = true;
        mIsChangingModule = false;
        mShouldCallTryDispatch = true;
        mIsPrelaunch = false;

        // Records a page statistic for the opening screen.
        XitiTracker.getInstance(this).sendPageStat("1", "Accueil");

        // Also restarted by onUpdate after each data update.
        notifyDownloadService();

        RefreshNotificationsService.start(this, getEventID(), false);

        startService(new Intent(this, UpdateAdvertsService.class).putExtra("key_event_id", getEventID()));

        // After recreation, a restored error dialog is found by its tag and configured again, the
        // same call onEventMainThread(KeyValuePair) makes on a dialog that is already showing.
        if (savedInstanceState != null) {
            CustomDialog errorNetworkDialog = (CustomDialog) getSupportFragmentManager()
                    .findFragmentByTag("error_network_dialog");
            if (errorNetworkDialog != null) {
                UpdateDialogs.configureDialog(errorNetworkDialog);
            }
        }

        // Fills Application.sharedCache with the language of this event and of each of its
        // external events.
        setmLangsMap(getEventID());
    }

    /**
     * Starts DownloaderService for this activity's event; Android delivers each call to the
     * running service, so calling it again does not create a second instance.
     */
    private void notifyDownloadService() {
        Intent service = new Intent(this, DownloaderService.class);
        service.putExtra("key_event_id", getEventID());
        startService(service);
    }

    public boolean isActivityResumed() {
        return mIsActivityResumed;
    }

    @Override
    protected void onResume() {
        // A fresh listener is registered on the content view's tree observer each time; onPause
        // removes this same instance.
        mRefreshBackgroundLayoutListener = new MainLayoutListener(this);
        findViewById(android.R.id.content).getViewTreeObserver()
                .addOnGlobalLayoutListener(mRefreshBackgroundLayoutListener);

        // reset from previous update
        mSmoothProgressBar.setVisibility(View.GONE);

        // Set before super.onResume, so callbacks run during the resume already see the activity
        // as resumed.
        mIsActivityResumed = true;
        super.onResume();

        // Push registration is checked again on every resume.
        checkPush();

        // initLoader reuses the loader already created with this id, and forceLoad makes it reload
        // anyway, so the unread count is refreshed on every resume.
        getSupportLoaderManager().initLoader(R.id.loader_notifications_unread2, null,
                mNotificationsUnreadLoaderCallbacks).forceLoad();

        // A sticky ActivityResult is taken out and posted again as an ordinary event, so the
        // subscribers present now receive it once and it is not delivered again to later
        // registrations.
        ActivityResult activityResult = (ActivityResult) EventBus.getDefault().getStickyEvent(ActivityResult.class);
        if (activityResult != null) {
            EventBus.getDefault().removeStickyEvent(ActivityResult.class);
            EventBus.getDefault().post(activityResult);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // This runs after the fragments have resumed, so the transactions that tryDispatch commits
        // happen only once the activity's state is restored.
        if (mShouldCallTryDispatch) {
            mShouldCallTryDispatch = false;
            tryDispatch(getIntent());
        }
    }

    @Override
    protected void onPause() {
        // Cleared first, so the dispatch methods stop accepting links before the rest of the pause
        // runs.
        mIsActivityResumed = false;
        findViewById(android.R.id.content).getViewTreeObserver()
                .removeGlobalOnLayoutListener(mRefreshBackgroundLayoutListener);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, while the activity is still intact, so subscribers can
        // react to its destruction.
        EventBus.getDefault().post(new ActivityDestroyedEvent());
        super.onDestroy();
    }

    /**
     * Starts push registration for the current event only when the application reports that
     * registration is needed or notifications are disabled, and only if Play services are present;
     * otherwise it only logs.
     */
    private void checkPush() {
        Logger.info("checking push");
        Application app = (Application) getApplicationContext();

        if (app.needsRegistration() || app.isNotificationDisabled()) {
            Logger.info("Push status changed");
            if (DeviceUtils.isPlayServicesAvailable(this)) {
                Logger.info("Play services OK, Launching GCM register service...");
                IntentLauncher.launchPushRegistration(this, Application.getInstance().getCurrentEventId());
            }
        }
    }

    @Override
    protected boolean addFirstFragmentToBackStack() {
        return true;
    }

    @Override
    protected Fragment getFragment() {
        // A missing "isPrelaunch" extra reads as false. An empty Fragment is returned when no
        // local data exists, matching the redirect in internalOnCreate.
        mIsPrelaunch = getIntent().getExtras().getBoolean("isPrelaunch");
        if (!EventDataLoader.getInstance().hasLocalData(getEventID())){
            return new Fragment();
        }else{
            // The intent's event id is used, falling back to the current event id stored on
            // Application.
            return HomeFragment.newInstance(getIntent().getLongExtra("key_event_id",
                    Application.getInstance().getCurrentEventId()), mIsPrelaunch);
        }
    }

    @Override
    protected String getFragmentTag() {
        // getLastFragment looks up the first fragment under this tag when only one entry remains.
        return "home";
    }

    /**
     * Pushes a new back-stack entry with no extra transaction settings.
     */
    public void addFragment(Fragment fragment, String fragmentTag) {

        addFragment(fragment, fragmentTag, null);
    }

    /**
     * The back-stack entry is named after the tag, and getLastFragment relies on this to find the
     * top fragment by entry name. The listener sees the transaction before the replace is
     * recorded, so anything it sets applies to this push.
     */
    public void addFragment(Fragment fragment, String fragmentTag, ValueCallback<FragmentTransaction> onAddingListener) {
        closeKeyboard();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .addToBackStack(fragmentTag);

        if (onAddingListener != null) {
            onAddingListener.accept(ft);
        }

        ft.replace(getResourceFragment(), fragment, fragmentTag);
        ft.commit();
    }

    /**
     * Any fragment already holding the tag is removed in its own commit before the new one is
     * pushed, so the container never gets two fragments under that tag from this path.
     */
    public void addFilteredFragment(Fragment fragment, String fragmentTag) {
        closeKeyboard();

        Fragment old = getSupportFragmentManager().findFragmentByTag(fragmentTag);

        if (old != null) {
            getSupportFragmentManager().beginTransaction().remove(old).commit();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(fragmentTag);
        ft.replace(getResourceFragment(), fragment, fragmentTag);

        ft.commit();
    }

    /**
     * The pop is only scheduled, but it runs before the following commit because pending
     * transactions run in order. The commit id becomes mIdFirstFragment, the entry
     * resetFragmentsStack pops back to.
     */
    public void setHomeFragment(Fragment fragment, String fragmentTag) {
        closeKeyboard();

        getSupportFragmentManager().popBackStack();

        mIdFirstFragment = getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(fragmentTag)
                .replace(getResourceFragment(), fragment, fragmentTag)
                .commit();
    }

    /**
     * Pops the current top entry and pushes the new fragment in its place, so the stack depth
     * stays the same; it also flags a module change for isChangingModule.
     */
    public void replaceFragment(Fragment fragment, String fragmentTag) {
        closeKeyboard();

        mIsChangingModule = true;

        getSupportFragmentManager().popBackStack();

        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .addToBackStack(fragmentTag)
                .replace(getResourceFragment(), fragment, fragmentTag)
                .commit();
    }

    /**
     * Pushes on top of the current stack with a close transition; nothing is popped, unlike
     * replaceFragment.
     */
    public void addFragmentToFirstLevel(Fragment fragment, String fragmentTag) {
        closeKeyboard();

        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .addToBackStack(fragmentTag)
                .replace(getResourceFragment(), fragment, fragmentTag)
                .commit();
    }

    /**
     * With more than one entry, the top entry's name is used as a tag; otherwise the "home"
     * fragment is returned. The cast requires every fragment found this way to extend
     * GEBasicFragment, and the result is null when no fragment has the tag.
     */
    protected GEBasicFragment getLastFragment() {
        GEBasicFragment fragment = null;
        FragmentManager ftm = getSupportFragmentManager();

        if (ftm.getBackStackEntryCount() > 1) {
            // Get fragment from back stack id
            FragmentManager.BackStackEntry be = ftm.getBackStackEntryAt(ftm.getBackStackEntryCount() - 1);
            // Get the fragment
            fragment = (GEBasicFragment) ftm.findFragmentByTag(be.getName());
        } else {
            // Get the first fragment
            fragment = (GEBasicFragment) ftm.findFragmentByTag("home");
        }
        return fragment;
    }

    /**
     * When clearFragmentStack is set, the stack is popped back to the first fragment before the
     * new one is pushed, so the new module sits directly above home.
     */
    public void changeModule(Fragment fragment, String fragmentTag, boolean clearFragmentStack) {

        mIsChangingModule = true;
        if (clearFragmentStack) {
            resetFragmentsStack();
        }
        addFragment(fragment, fragmentTag);
    }

    /**
     * Reads and clears the flag in one call: after changeModule, the first call returns true and
     * any later call returns false until the next change.
     */
    public boolean isChangingModule() {
        boolean b = mIsChangingModule;
        mIsChangingModule = false;
        return b;
    }

    /**
     * Pops the top fragment off the back stack.
     */
    public void removeLastFragment() {

        closeKeyboard();
        // The pop is asynchronous and takes effect when the FragmentManager runs its pending
        // transactions.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Pops the stack back to the first fragment.
     */
    public void resetFragmentsStack() {

        closeKeyboard();
        // flags == 0: the first fragment's entry itself stays on the stack
        getSupportFragmentManager().popBackStack(mIdFirstFragment, 0);
    }

    @Override
    public void onBackPressed() {
        // If there is at least one fragment we can go back, delegate back
        // button to the system
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // The count here is above one, so the top entry's tag is what is used to find the
            // fragment.
            GEBasicFragment content = getLastFragment();

            // Go back only if the last fragment did not handle the back press itself
            if (content == null || !content.handleBackPressed()) {
                if (content != null && content.getTag().contains("filters#")) {
                    // a filter screen pops one more entry
                    super.onBackPressed();
                }

                // One press pops one entry, and a filter screen gets the extra press above.
                super.onBackPressed();
            }
        } else {
            // At the root, Application hands back an event id to return to, where 0 means there is
            // none. Any other id gets its cached language applied, and this activity is then
            // restarted for that event.
            long currentEventId = ((Application) getApplicationContext()).popEventId();
            if (currentEventId == 0) {
                finish();
            } else {
                setLocaleLang(Application.sharedCache.get(String.valueOf(currentEventId)));
                finish();
                Intent i = new Intent(GEMainActivity.this, GEMainActivity.class);
                i.putExtra("key_event_id", currentEventId);
                startActivity(i);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // A missing event id extra defaults to the current one, so such an intent is treated as
        // being for the same event.
        long currentEventId = getEventID();
        long newEventId = intent.getLongExtra("key_event_id", currentEventId);

        if (newEventId != currentEventId) {
            // Cannot dispatch here because we are launching a new
            // activity, so we create the same intent for the new event
            Intent newIntent = new Intent(intent);
            // The copy keeps the action, data and extras, so the new activity for the other event
            // routes it in its own onPostResume.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            startActivity(newIntent);
        } else {
            // Dispatch here
            closeKeyboard();
            // Dispatch when the activity comes back to the foreground,
            // onResume for instance.
            mShouldCallTryDispatch = true;
            // The new intent replaces the current one so that onPostResume dispatches it.
            setIntent(intent);
        }
    }

    /**
     * Lets the top fragment reload its data and restarts the downloader; it is called for update
     * actions and on EventChangedEvent.
     */
    public void onUpdate() {

        GEBasicFragment fragment = getLastFragment();
        fragment.onFragmentReady();

        notifyDownloadService();
    }

    private boolean tryDispatch(Intent data) {
        boolean handled = false;

        // The activity's intent becomes a copy with no data and no action, so dispatching
        // getIntent() again, as onPostResume does after onNewIntent, will not repeat this routing;
        // the original intent is still the one read below.
        Intent intent = new Intent(data);
        intent.setData(null);
        intent.setAction(null);
        setIntent(intent);

        // Any attached push notification is marked read before routing, whatever the action is.
        markNotificationAsRead(data);

        String action = data.getAction();

        if (action != null) {
            Bundle extras = data.getExtras();

            // A URI is routed first and its result is the starting value of handled, or true when
            // there is no URI. The action branches then keep it, replace it (module dispatch) or
            // set it to false (unknown action).
            if (data.getData() != null) {
                handled = handleGUri(data.getData());
            } else {
                handled = true;
            }

            if (fKEY_DISPATCH_HOME.equals(action)) {
                resetFragmentsStack();

            } else if (action.startsWith(fKEY_DISPATCH_MODULE)) {
                handled = tryDispatchElement(extras);
                // if the dispatch of the target failed, try to dispatch the
                // module
                if (!handled) {
                    handled = tryDispatchModule(
                            data.getStringExtra(fKEY_DISPATCH_MODULE),
                            data.getStringExtra(fKEY_DISPATCH_MODULE_ID),
                            data.getBundleExtra(KEY_EXTRA_DATA),
                            data.getBooleanExtra(KEY_CLEAR_STACK, true));

                    // A push intent whose module could not be opened falls back to the
                    // notifications center.
                    if (!handled && data.getBooleanExtra(fKEY_DISPATCH_PUSH, false)) {
                        launchNotificationsCenter();
                    }
                }
            } else if (action.startsWith(fACTION_UPDATE)) {
                onUpdate();
            } else if (fACTION_VOTE.equals(action)) {
                // A null vote extra shows no dialog.
                showVoteDialog((DelimitedRecord) data.getSerializableExtra(fKEY_VOTE));

            } else if (fKEY_DISPATCH_LNS.equals(action)) {
                // The profile, LNS, encounter and search actions below pass the whole extras
                // bundle to the fragment's factory and push the result on top of the stack.
                addFragmentToFirstLevel(LnsDetailsFragment.newInstance(data.getExtras()), "lns_det");
            } else if (fKEY_DISPATCH_PROFILE_HOME.equals(action)) {
                addFragmentToFirstLevel(ProfileFragment.newInstance(data.getExtras()), "profile_home");
            } else if (fKEY_DISPATCH_PROFILE_CONNECTION.equals(action)) {
                addFragmentToFirstLevel(ProfileConnectionFragment.newInstance(data.getExtras()), "profile_connection");
            } else if (fKEY_DISPATCH_PROFILE.equals(action)) {
                ProfileViewDetailsFragment b = ProfileViewDetailsFragment.newInstance(data.getExtras());
                if (data.getBooleanExtra(fKEY_DISPATCH_AND_REPLACE, false)) {
                    replaceFragment(b, "profile_details");
                } else {
                    addFragmentToFirstLevel(b, "profile_details");
                }
            } else if (fKEY_DISPATCH_PROFILE_BADGE.equals(action)) {
                addFragmentToFirstLevel(ProfileViewBadgeFragment.newInstance(data.getExtras()), "profile_profile_badge");
            } else if (fKEY_DISPATCH_PROFILE_MESSAGES.equals(action)) {
                addFragmentToFirstLevel(NotificationsFactory.createFragment(getEventID(), data.getExtras()), "profile_profile_messages");
            } else if (fKEY_DISPATCH_ENCOUNTER.equals(action)) {

                // Skipped while QrCodeActivity reports a scan started from leads; handled keeps
                // its value from the URI step.
                if (!QrCodeActivity.isFromLeads()) {
                    addFragmentToFirstLevel(EncounterDetailsFragment.newInstance(data.getExtras()), "encounter");
                }
            } else if (fKEY_DISPATCH_LIVE.equals(action)) {
                addFragmentToFirstLevel(new LiveFragment(), "live");
            } else if (fKEY_DISPATCH_MAP.equals(action)) {
                // The map, web view and agenda actions use addFragment, which pushes without
                // setting a transition.
                addFragment(MapViewerFragment.newInstance(data.getExtras()), "mapv");

            } else if (fKEY_DISPATCH_BADGE.equals(action)) {
                addFragmentToFirstLevel(new BadgeModuleFragment(), "badge");

            } else if (fKEY_DISPATCH_WEBVIEW.equals(action)) {
                addFragment(WebLinkModuleFragment.newInstance(data.getExtras()), "weblink");
            } else if (fKEY_DISPATCH_MYAGENDA.equals(action)) {

                addFragment(MyAgendaEventDetailsFragment.newInstance(data.getExtras()), "myagenda_det");
            } else if (fKEY_DISPATCH_LEADS.equals(action)) {

                // The leads and media actions read their module id from the "bundle_module_id"
                // extra.
                addFragment(LeadsRouter.createFragment(data.getStringExtra("bundle_module_id")), "leads");
            } else if (fKEY_DISPATCH_PHOTOBOOTH.equals(action)) {

                addFragment(PhotoboothFragment.newInstance(
                        data.getStringExtra("ARGS_MODULE_ID")),
                        "photobooth");
            } else if (fKEY_DISPATCH_MYVISIT.equals(action)) {

                // Here the fragment's tag comes from the module-name extra, not from a fixed
                // string.
                addFragment(VisitFragmentFactory.createFragment(false), data.getStringExtra(fKEY_DISPATCH_MODULE));
            } else if (fKEY_DISPATCH_MEDIA.equals(action)) {

                addFragment(MediaModuleFragment.newInstance(data.getStringExtra("bundle_module_id")),
                        data.getStringExtra(fKEY_DISPATCH_MODULE));
            } else if (fKEY_DISPATCH_GENERIC_WEBLINK.equals(action)) {
                // The URL is read from "args_url"; the tag is the extra named like the action.
                addFragment(GenericWebLinkFragment.newInstance(data.getStringExtra("args_url")),
                        data.getStringExtra(fKEY_DISPATCH_GENERIC_WEBLINK));
            } else if (Intent.ACTION_SEARCH.equals(action)) {
                String query = data.getStringExtra("query");

                // This query string is a reserved value. It resets every beacon trigger counter
                // and timestamp and refreshes the beacon service, instead of opening a search.
                if ("ib_reset".equals(query)) {
                    // Loads every BeaconTrigger row of this event's session and writes each back
                    // with a count of 0 and a last-trigger time of 0.
                    for (BeaconTrigger bt : Application.getInstance().getSession(getEventID()).getBeaconTriggerDao().loadAll()) {
                        bt.setCurrentCount(0);
                        bt.setLastTriggerTimestamp(0L);
                        bt.update();
                    }

                    // The refresh is scheduled through the push registrar for this event.
                    Application.getInstance().getPushRegistrar().scheduleRefresh(getEventID());

                    Toast.makeText(this, "Reset done", Toast.LENGTH_SHORT).show();
                } else {
                    addFragmentToFirstLevel(SearchFragment.newInstance(data.getExtras()), "search");
                }
            } else {
                // An unrecognized action makes the result false, even when a URI was handled
                // above.
                handled = false;
            }
        }

        return handled;
    }

    private boolean handleGUri(Uri data) {
        boolean handled = false;
        // No match, or a match without a handler (which is logged), gives false. Otherwise the
        // handler receives this activity and its result is returned.
        final UriRouter parser = UriRouter.fromUri(data);
        if (parser.hasMatch()) {
            UriHandler handler = parser.createHandler();
            if (handler == null) {
                Logger.warn("Handler null for uri %s", data.toString());
                handled = false;
            } else {
                handled = handler.dispatch(this);
            }
        }
        return handled;
    }

    /**
     * Always reports the dispatch as handled.
     */
    public boolean launchProfileFragment(String module, boolean clearFragmentStack, boolean isLocked) {
        changeModule(ProfileFactory
                .createFragment(isLocked), module, clearFragmentStack);
        return true;
    }

    /**
     * If the argument can be handled, switches to the corresponding fragment
     * and return true.
     */
    public boolean tryDispatchModule(String moduleName, String moduleId, Bundle extraData,
                                     boolean clearFragmentStack) {
        // Starts true, and every recognized name keeps it true, even a branch that ends up showing
        // nothing, such as a map module without plans or an agenda without rows. Only an empty or
        // unknown name gives false.
        boolean handled = true;

        if (!TextUtils.isEmpty(moduleName)) {
            if (!TextUtils.isEmpty(moduleName)) {
                GEAuthentDialog.setSavedLogin(moduleName);
            } else {
                GEAuthentDialog.setSavedLogin("");
            }
            if (moduleName.equals(InfoModule.getModuleName())) {
                changeModule(new InfoModuleFragment(), moduleName, clearFragmentStack);
            } else if (moduleName.equals(ProfileModule.getDefaultSlug())) {
                changeModule(ProfileFactory.createFragment(false),
                        moduleName, clearFragmentStack);
            } else if (moduleName.equals(WebLinkState.getDefaultSlug())) {
                // The web-link module is launched by WebLinkLauncher from its id; changeModule is
                // not called, so the stack is left as it is.
                new WebLinkLauncher(this, getEventID()).dispatch(moduleId);
            } else if (moduleName.equals(WwwLinkModule.getDefaultSlug())) {
                changeModule(new WebLinkBisModuleFragment(), moduleName, clearFragmentStack);

            } else if (moduleName.equals(VisitModuleProvider.getModuleKey3())) {
                changeModule(VisitFragmentFactory.createFragment(false), moduleName, clearFragmentStack);
            } else if (moduleName.equals(PhotoboothStore.getKey())) {

                // The photobooth is pushed on top, and clearFragmentStack is ignored for it.
                addFragmentToFirstLevel(PhotoboothFragment.newInstance(moduleId), "photobooth");
            } else if (moduleName.equals(MediaSource.getTypeName()) ||
                    moduleName.equals("media-legacy")) {

                // A null module id is replaced by a fixed default id before the media fragment is
                // built.
                changeModule(MediaModuleFragment.newInstance(moduleId == null ? "default_module_id" : moduleId),
                        moduleName, clearFragmentStack);
            } else if (moduleName.equals(MapSource.getTypeName())) {
                // One plan opens directly. With several, the first plan of type "global" is shown,
                // and with no such plan the map list is shown. For example, [floor1] opens floor1,
                // [floor1, global] opens global, and [floor1, floor2] gives MapModuleFragment. An
                // empty plan list shows nothing.
                MapSource mapSource = new MapSource(getEventID(), moduleId);
                List<Plan> plans = mapSource.listPlans();
                if (!CollectionUtils.isEmpty(plans)) {
                    Plan plan = null;

                    if (plans.size() == 1) {
                        plan = plans.get(0);
                    } else {
                        // Use global map
                        for (Plan p : plans) {
                            if ("global".equals(p.getType())) {
                                plan = p;
                                break;
                            }
                        }
                    }

                    if (plan != null) {
                        changeModule(MapViewerFragment.newInstanceForModule(moduleId, plan.getId()), "mapv",
                                clearFragmentStack);
                    } else {
                        changeModule(MapModuleFragment.newInstance(moduleId), moduleName, clearFragmentStack);
                    }
                }
            } else if (moduleName.equals(MapHdSource.getTypeName())) {
                changeModule(MapHDMViewerFragment.newInstance(moduleId),
                        "hdmmap", clearFragmentStack);
            } else if (moduleName.equals(LiveSource.getTypeName())) {
                changeModule(new LiveFragment(), moduleName, clearFragmentStack);
            } else if (moduleName.equals(SocialCardManager.getKey())) {
                // With a card that is badged, the connection screen opens with true; with a card
                // that is not badged, the networking screen opens; with no card, the connection
                // screen opens with false.
                if (SocialCardManager.getInstance().hasMyCard()) {

                    if (SocialCardManager.getInstance().isBadged()) {
                        changeModule(NetworkingConnectionGlobalFragment.newInstance(true),
                                "net_log", clearFragmentStack);
                    } else {
                        changeModule(new NetworkingFragment(), "net", clearFragmentStack);
                    }
                } else {
                    changeModule(NetworkingConnectionGlobalFragment.newInstance(false),
                            "net_log", clearFragmentStack);
                }
            } else if (moduleName.equals(MyAgendaModuleProvider.getModuleKey2())) {
                changeModule(MyAgendaFactory.create(), moduleName, clearFragmentStack);
            } else if ("confi".equals(moduleName)) {
                // addToStack is false when the module is opened by name.
                performConfiClick(false, clearFragmentStack);
            } else if ("search".equals(moduleName)) {
                onSearchRequested();
            } else if ("qrcode".equals(moduleName)) {
                performQRCodeClick();
            } else if ("profile".equals(moduleName)) {
                // handled without any further action
            } else if ("badge".equals(moduleName)) {
                performBadgeClick(clearFragmentStack);
            } else if ("preferences".equals(moduleName)) {
                resetFragmentsStack();
                setLocaleLang(Application.sharedCache.get(String.valueOf(getEventID())));
                startActivityForResult(new Intent(this, GEPreferencesActivity.class), getResources().getInteger(R.integer.requestcode_preferences));

            } else if (moduleName.equals(LnsModuleQueries.typeKey())) {
                if (extraData != null) {
                    // a category link (LnsDispatcher.dispatchCategory) carries the list arguments
                    changeModule(LnsListFragment.newInstance(extraData), "lns", clearFragmentStack);
                } else {
                    // Without list arguments, the module's own list opens, and its entry is
                    // recorded in the stats.
                    performLnsClick(moduleId, clearFragmentStack);
                }
            } else if (moduleName.equals(EventsLauncherModuleProvider.getModuleName())) {
                changeModule(EventsListFragment.newInstance(moduleId), "EventsListFragment", clearFragmentStack);
            } else if(moduleName.equals(EventsLauncherModuleProvider.getUniqueModuleName())) {
                // Here moduleId holds an event id: its cached language is applied and langsLoaded
                // is reset so the splash screen loads languages again. Long.parseLong throws
                // NumberFormatException if the id is not numeric. This activity stays open.
                setLocaleLang(Application.sharedCache.get(moduleId));
                Application.langsLoaded = false;
                Intent i = new Intent(this, SplashActivity.class);
                if (extraData != null) {
                    i.putExtras(extraData);
                }
                i.putExtra("key_event_id", Long.parseLong(moduleId));
                startActivity(i);
            } else if (moduleName.equals(HomeBar.notificationModule)) {
                changeModule(new NotificationCenterFragment(), "notifcenter", clearFragmentStack);
            } else if (moduleName.equals(CreditsModule.getTag())) {
                Fragment fragment = CreditsFragment.newInstance();
                changeModule(fragment, "credits", clearFragmentStack);
            } else if (moduleName.equals(LeadsModuleProvider.getModuleName())) {
                // The fragment is built on a background thread and changeModule runs in
                // onPostExecute on the main thread; tryDispatchModule has returned true before
                // that happens.
                new AsyncTask<Void, Void, Fragment>() {
                    @Override
                    protected Fragment doInBackground(Void... params) {
                        return LeadsRouter.createFragment(moduleId);
                    }

                    @Override
                    protected void onPostExecute(Fragment result) {
                        changeModule(result, "leads", clearFragmentStack);
                    }
                }.execute();
            } else if (moduleName.equals(MyAgendaTag.getTag())) {
                // All agenda module rows of the current session are read and the last one is
                // shown; with no rows, nothing changes.
                List<MyAgendaV4Module> myAgendaV4Modules = Application.getInstance().getCurrentSession().getMyAgendaV4ModuleDao().queryBuilder().build().list();
                if (myAgendaV4Modules.size() > 0) {
                    MyAgendaV4Module myAgendaV4Module = myAgendaV4Modules.get(myAgendaV4Modules.size() - 1);
                    Fragment fragment = MyAgendaV4ModuleFragment.newInstance(MyAgendaV4ModuleFragment.createArguments(getEventID(), myAgendaV4Module.getId(), myAgendaV4Module.getWebapp()));
                    changeModule(fragment, "my-agenda", clearFragmentStack);
                }
            } else if (moduleName.equals(AttendeeDirectoryModuleProvider.getModuleName())) {
                changeModule(
                        AttendeeDirectoryModuleFragmentDispatcher.createFragment(getEventID()),
                        "attendee-directory",
                        clearFragmentStack);
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * extraData must not be null. The result is false when the module name is empty, when the
     * registry has no dispatcher for it, or when there is no target; otherwise it is the
     * dispatcher's result.
     */
    private boolean tryDispatchElement(Bundle extraData) {
        boolean handled = false;

        String moduleName = extraData.getString(fKEY_DISPATCH_MODULE);

        if (!TextUtils.isEmpty(moduleName)) {
            BaseDispatcher dispatcher = DispatcherRegistry.createDispatcher(this, moduleName, getEventID());

            if (dispatcher != null) {
                Object target = extraData.get(fKEY_DISPATCH_TARGET);

                if (target != null) {
                    handled = dispatcher.dispatch(target);
                }
            }
        }

        return handled;
    }

    // HOME BUTTONS MECANICS

    public void performLnsClick(String moduleId, boolean clearFragmentStack) {
        // The module entry is counted before the list is shown.
        StatsTracker.getInstance().trackModuleEntry(getEventID(), moduleId);
        changeModule(LnsListFragment.newInstance(moduleId, null, false), "lns", clearFragmentStack);
    }

    public void performNotifCenterClick() {
        launchNotificationsCenter();
    }

    /**
     * A non-empty badge id opens the badge fragment. Otherwise the badge dialog is shown with that
     * id, and any ApiRequestException it reports is shown through showError with its code and
     * message.
     */
    public void performBadgeClick(boolean clearFragmentStack) {
        BadgeModule badgeModule = BadgeModule.getInstance();
        String id = badgeModule.getBadgeIdKey();
        if (id != null && id.length() != 0) {
            changeModule(new BadgeModuleFragment(), "badge", clearFragmentStack);
        } else {
            badgeModule.showBadgeDialog(this, id, new ResultCallback<ApiRequestException>() {
                @Override
                public void onResult(ApiRequestException error) {
                    showError(error.getErrorCode(), error.getMessage());
                }
            });
        }
    }

    /**
     * Launch the QRCodeActivity for scanning
     */
    public void performQRCodeClick() {
        // The loading dialog is shown in onPreExecute and dismissed in onPostExecute on the main
        // thread. In between, doInBackground builds the scan intent with the leads QR type and a
        // fromLeads of false, and starts QrCodeActivity.
        new ThreadPoolAsyncTask<Void, Void, Void>() {
            Intent intent;
            LoadingDialog loadingDialog;

            @Override
            protected void onPreExecute() {
                loadingDialog = LoadingDialog.newInstance(null, Application.getInstance().getString(R.string.loading));
                loadingDialog.show(getSupportFragmentManager(), null);
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                Thread.currentThread();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                intent = new Intent(GEMainActivity.this, QrCodeActivity.class);
                intent.putExtra("qrCodeType", LeadsQRCode.getQRCodeType());
                intent.putExtra("fromLeads", false);
                startActivity(intent);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadingDialog.dismiss();
            }
        }.executeOnThreadPool();
    }

    /**
     * Launch the ConfiFragment
     *
     */
    public void performConfiClick(boolean addToStack, boolean clearFragmentStack) {
        // The addToStack value is passed on to ConfiFragment.
        changeModule(ConfiFragment.newInstance(addToStack), "confi", clearFragmentStack);
    }

    private void markNotificationAsRead(Intent data) {
        // The notification is read from the "key_notitication" extra and marked read in this
        // event's notification store; a missing or null extra does nothing.
        if (data.hasExtra("key_notitication")) {
            PushNotification pn = data.getParcelableExtra("key_notitication");
            if (pn != null) {
                Logger.info("Activity launched with a notification: %s", pn.toString());
                new PushNotificationStore(
                        getEventID()).markAsRead(pn);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 from preferences finishes this activity and restarts the event
        // through SplashActivity. Any other result goes to the base class.
        if (requestCode == getResources().getInteger(R.integer.requestcode_preferences) && resultCode == 1) {
            finish();
            Intent i = new Intent(this, SplashActivity.class);
            i.putExtra("key_event_id", getEventID());
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Push Center

    private void launchNotificationsCenter() {
        new NotificationsFactory();
        // The notification store key is used as the tag, and the stack is not cleared.
        changeModule(NotificationsFactory.newInstance(getEventID()),
                PushNotificationStore.getKey(),
                false);
    }

    // Vote

    public void showVoteDialog(final DelimitedRecord vote) {
        // The record's rest text is both the title and the value inserted into the confirmation
        // text. Both buttons clear the action of the activity's current intent, and only OK sends
        // the vote.
        if (vote != null) {
            final CustomDialog dialog = CustomDialog.newInstance(vote.getRest(),
                    String.format(getString(R.string.vote_confirm), vote.getRest()));

            dialog.setPositiveButton(getString(R.string.ok), new DialogCallback() {
                @Override
                public void onDialogEvent(Dialog dialog) {
                    dialog.dismiss();
                    getIntent().setAction(null);
                    sendVote(vote);
                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), new DialogCallback() {
                @Override
                public void onDialogEvent(Dialog dialog) {
                    getIntent().setAction(null);
                    dialog.dismiss();
                }
            });

            dialog.show(getSupportFragmentManager(), "votedialog");
        }
    }

    /**
     * The record is wrapped in a one-element array for the task's varargs.
     */
    final void sendVote(final DelimitedRecord vote) {
        VoteSendTask task = new VoteSendTask(this);
        task.executeOnThreadPool(new DelimitedRecord[]{vote});
    }

    /**
     * Map mechanic
     */
    @Override
    public void onMapChanged(String moduleId, String mapId) {
        // The shown map id is stored in the activity intent under "module_key". A new viewer for
        // the module and map is pushed under the "mapv" tag; route navigation passes a null module
        // id.
        getIntent().putExtra("module_key", mapId);
        try {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.addToBackStack("mapv");
            ft.replace(getResourceFragment(), MapViewerFragment.newInstanceForModule(moduleId, mapId), "mapv");
            ft.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Reloads the start and destination, then computes the route again
     * without prompting the result.
     */
    @Override
    public void refreshStartEnd() {
        // launchPFComputation dereferences both endpoints, so MapSource must return non-null
        // booths here; the result updates the steps without moving the map.
        mStart = MapSource.getStartBooth();
        mDestination = MapSource.getDestinationBooth();

        launchPFComputation(false);
    }

    @Override
    public void onSelectableItemSelectedAsDestination(MapItem item) {
        // Choosing a different destination resets the old item's select type, drops the old route
        // and calls stopMap on the viewer. Choosing the same item again skips this. A null item
        // clears the destination.
        if (mDestination != null && mDestination != item) {

            mDestination.setSelectType(SelectType.NONE);
            if (mPathFindingSteps != null) mPathFindingSteps.clear();
            notifyFragmentRemoveNextPrevDest();
        }

        mDestination = item;

        if (mDestination != null) {
            mDestination.setSelectType(SelectType.DESTINATION);
        }

        // A route is computed, with the loading dialog, once both endpoints are set.
        checkUpdateRoute();
    }

    @Override
    public void onSelectableItemSelectedAsStart(MapItem item) {
        // Mirrors the destination case: the old start is reset, the route is dropped and the
        // viewer gets startMap.
        if (mStart != null && mStart != item) {

            mStart.setSelectType(SelectType.NONE);
            if (mPathFindingSteps != null) mPathFindingSteps.clear();
            notifyFragmentRemoveNextPrevStart();
        }

        mStart = item;

        if (mStart != null) {
            mStart.setSelectType(SelectType.START);
        }

        checkUpdateRoute();
    }

    private void checkUpdateRoute() {
        // Unlike isRouteComputable, this does not check that start and destination differ.
        if (mStart != null && mDestination != null) {
            onRouteComputationClick();
        }
    }

    @Override
    public void onPrevRouteClick(MapItem start) {
        String mapIdToDisplay = null;
        boolean foundMapId = false;

        // Walks the steps in order, remembering the map of the step before. For steps on maps A, B
        // and C and an item on C, the loop stops at C with B remembered, so B is shown. Needs a
        // computed route.
        for (PathFindingStep step : mPathFindingSteps) {
            if (step.getStart().getMapId().equals(start.getMapId())) {
                foundMapId = true;
                break;
            }
            mapIdToDisplay = step.getStart().getMapId();
        }

        // Change only if we found something
        if (foundMapId) {
            onMapChanged(null, mapIdToDisplay);
        }
    }

    @Override
    public void onNextRouteClick(MapItem start) {
        String mapIdToDisplay = null;
        boolean foundMapId = false;

        // The last step is left out because it has no next step. For steps on maps A, B and C, an
        // item on B shows C, and an item on C changes nothing. If several steps match, the last
        // match wins.
        for (int k = 0; k < mPathFindingSteps.size() - 1; k++) {
            if (mPathFindingSteps.get(k).getStart().getMapId().equals(start.getMapId())) {
                mapIdToDisplay = mPathFindingSteps.get(k + 1).getStart().getMapId();
                foundMapId = true;
            }
        }

        // Change only if we found something
        if (foundMapId) {
            onMapChanged(null, mapIdToDisplay);
        }
    }

    public void onRouteComputationClick() {
        // Stored in mLoadingDialog so that onDijkstraEnd can dismiss it once the worker thread
        // reports.
        mLoadingDialog = LoadingDialog.newInstance(null, getString(R.string.loading));
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show(getSupportFragmentManager(), "loadingdialog");
        launchPFComputation(true);
    }

    /**
     * @return If the route can be computed (start and end are selected).
     */
    public boolean isRouteComputable() {
        // Start and destination are compared by reference, not by value.
        return mStart != null && mDestination != null && mStart != mDestination;
    }

    @Override
    public PathFindingStep getPathFindingStep(String toMapId) {
        // Returns the first step that starts on the given map, or null when there is no route yet
        // or no step is on that map.
        PathFindingStep targetStep = null;
        if (mPathFindingSteps != null) {
            for (PathFindingStep pathFindingStep : mPathFindingSteps) {
                if (pathFindingStep.getStart().getMapId().equals(toMapId)) {
                    targetStep = pathFindingStep;
                    break;
                }
            }
        }
        return targetStep;
    }

    @Override
    public MapItem getStart() {
        return mStart;
    }

    @Override
    public MapItem getDestination() {
        return mDestination;
    }

    @Override
    public void onPOIStatusChanged(String mapId, boolean isEnabled) {
        if (mPOIsListEnabled == null) {
            mPOIsListEnabled = new HashMap<String, Boolean>();
        }
        mPOIsListEnabled.put(mapId, isEnabled);
    }

    @Override
    public boolean isPOIEnabled(String mapId) {
        // A missing map or entry reads as false, because BooleanUtils.isTrue treats null as not
        // true.
        return mPOIsListEnabled == null ? false : BooleanUtils.isTrue(mPOIsListEnabled.get(mapId));
    }

    private void launchPFComputation(boolean promptResult) {
        // Both endpoints and their ref ids must be non-null, since they are used for the stats
        // before the computation starts.
        StatsTracker.getInstance().trackPathfinding(getEventID(), mStart.getRefId().toString(), mDestination.getRefId().toString());

        RouteComputation routeComputation = new RouteComputation(promptResult, mStart, mDestination);
        routeComputation.setListener(this);

        // The computation runs off the main thread and reports to onDijkstraEnd through the
        // listener set above, so the UI work it triggers is posted back to the main looper.
        new MainActivityThread(this, routeComputation).start();
    }

    /**
     * Dismisses the loading dialog on the main thread, since the route
     * computation reports from a worker thread.
     */
    private void cancelDialogOnUIThread() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    mLoadingDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Reads "module_key" from the arguments of the fragment tagged "mapv"; null when no map viewer
     * is present.
     */
    private String getCurrentMapId() {
        String currentMapKey = null;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapv");
        if (fragment != null) {
            currentMapKey = fragment.getArguments().getString("module_key");
        }
        return currentMapKey;
    }

    /**
     * Casts whatever holds the "mapv" tag to MapViewerFragment, so that tag must only be used for
     * map viewers.
     */
    private void notifyFragmentRemoveNextPrevStart() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapv");
        if (fragment != null) {
            ((MapViewerFragment) fragment).startMap();
        }
    }

    private void notifyFragmentRemoveNextPrevDest() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapv");
        if (fragment != null) {
            ((MapViewerFragment) fragment).stopMap();
        }
    }

    /**
     * If the viewer shows a map other than the start's, the start's map is opened; otherwise the
     * existing viewer is asked, on the main thread, to redraw the route.
     */
    private void notifyFragmentPF() {
        String mapId = getCurrentMapId();
        if (!mapId.equals(mStart.getMapId())) {
            onMapChanged(null, mStart.getMapId());
        } else {
            Handler mHandler = new Handler(Looper.getMainLooper());
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapv");
            if (fragment != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((MapViewerFragment) fragment).restorePathFinding();
                    }
                });
            }
        }
    }

    @Override
    public void onDijkstraEnd(ArrayList<PathFindingStep> result, boolean promptResult) {
        // The new steps replace the old ones. The map is moved only for prompted computations, so
        // refreshStartEnd updates the route quietly.
        mPathFindingSteps = result;

        cancelDialogOnUIThread();

        if (promptResult) {
            notifyFragmentPF();
        }
    }

    final void launchUpdate() {
        // The update runs for the event id stored on Application, with key_isinit false.
        Intent service = new Intent(this, MultipleInitUpdateIntentService.class);
        service.putExtra("key_event_id", Application.getInstance().getCurrentEventId());
        service.putExtra("key_isinit", false);
        startService(service);
    }

    @Override
    public boolean dispatchLnsDetails(long eventId, String entityType, String entityId) {
        boolean handled = false;
        if (!isActivityResumed()) return handled;
        // The eventId argument is not used here: the entity is loaded by id from this activity's
        // event session. No fragment for it gives false.
        BaseLnsDetailsFragment content = LnsArgs.createFragment(Application.getInstance()
                .getSession(getEventID()).getLnsEntityDao().load(entityId));

        if (content != null) {
            addFragmentToFirstLevel(content, "lns_det");
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean dispatchLnsList(long eventId, String moduleId, String categoryId, String tagId) {
        boolean handled = false;
        if (!isActivityResumed()) return handled;
        // A link to another event is routed by LnsDispatcher as a new task. For this event, the
        // category list is pushed directly and reported as handled.
        if (eventId != getEventID()) {
            LnsDispatcher lnsDispatcher = new LnsDispatcher(this, eventId);
            lnsDispatcher.setNewTask(true);
            lnsDispatcher.setData(moduleId);
            handled = lnsDispatcher.dispatchCategory(categoryId, tagId);
        } else {
            addFragmentToFirstLevel(LnsListFragment.newInstanceForCategory(
                    moduleId, categoryId, null, false, false, tagId), "lns_list");
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean dispatchYouAreHere(long eventId, String moduleId, String mapId, float y, float x) {
        if (!isActivityResumed()) return false;
        // Always routed through MapDispatcher as a new task, even for this event. The coordinates
        // arrive as y, x and are passed on as x, y.
        MapDispatcher mapDispatcher = new MapDispatcher(this, eventId);
        mapDispatcher.setNewTask(true);
        mapDispatcher.setData(moduleId);
        return mapDispatcher.dispatchLocation(mapId, x, y);
    }

    /**
     * Returns false whether or not the activity is resumed.
     */
    @Override
    public boolean dispatchProfileBadge() {
        boolean handled = false;
        if (!isActivityResumed()) return handled;
        return handled;
    }

    public boolean dispatchProfileView() {
        return false;
    }

    public boolean dispatchProfileMenu() {
        return false;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UpdateInfo updateInfo) {
        // Only updates for the current event are handled. With prefs_sync set to "2", or set to
        // "1" while Wi-Fi is connected, the update starts at once; any other value asks first
        // through a dialog. A missing setting counts as "2".
        if (updateInfo.eventId == Application.getInstance().getCurrentEventId()) {

            String syncSetting = Application.getInstance().getSystemPrefs()
                    .getString("prefs_sync", "2");

            if (syncSetting.equals("2")
                    || (syncSetting.equals("1") && NetworkUtils.isWifiConnected())) {

                launchUpdate();
            } else {
                CustomDialog updateDialog = UpdateDialogs.createUpdateDialog(updateInfo);

                updateDialog.setPositiveCallback(new DialogCallback() {

                    @Override
                    public void onDialogEvent(Dialog dialog) {
                        dialog.dismiss();
                        launchUpdate();
                    }
                });
                updateDialog.setNegativeCallback(new DialogCallback() {

                    @Override
                    public void onDialogEvent(Dialog dialog) {

                        // Declining marks the application as updating before the dialog closes.
                        Application.getInstance().setUpdating(true);
                        dialog.dismiss();
                    }
                });

                updateDialog.show(getSupportFragmentManager(), "update_dialog");
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(KeyValuePair keyValuePair) {

        // Only one error dialog exists under this tag: a second error reconfigures the one already
        // shown instead of stacking another.
        CustomDialog errorNetworkDialog = (CustomDialog) getSupportFragmentManager()
                .findFragmentByTag("error_network_dialog");
        if (errorNetworkDialog == null) {
            errorNetworkDialog = UpdateDialogs.createDialog(keyValuePair.key, keyValuePair.value);

            errorNetworkDialog.show(getSupportFragmentManager(), "error_network_dialog");
        } else {
            UpdateDialogs.configureDialog(errorNetworkDialog);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ShowFragmentEvent e) {
        // Any fragment posted on the bus is pushed on top of the current stack under the event's
        // tag.
        addFragment(e.fragment, e.tag);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NotificationsChangedEvent event) {
        // The unread count is reloaded only when the change concerns this activity's event.
        if (event.eventId == getEventID()) {
            getSupportLoaderManager().initLoader(R.id.loader_notifications_unread2, null,
                    mNotificationsUnreadLoaderCallbacks).forceLoad();
        }
    }

    // for progress bar
    @SuppressWarnings("unused")
    public void onEventMainThread(ProgressEvent event) {
        // The progress handlers below check the event id; this one shows the bar in front of other
        // views as indeterminate.
        if (event.getEventId() == getEventID()) {
            mSmoothProgressBar.setVisibility(View.VISIBLE);
            mSmoothProgressBar.bringToFront();
            mSmoothProgressBar.setIndeterminate(true);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DatabaseUpdateEvent event) {
        if (event.getEventId() == getEventID()) {
            mSmoothProgressBar.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UpdateStoppedEvent event) {
        if (event.getEventId() == getEventID()) {
            mSmoothProgressBar.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventChangedEvent event) {
        // Not filtered by event id: any event change hides the bar and reloads the top fragment.
        mSmoothProgressBar.setVisibility(View.GONE);
        onUpdate();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DatabaseUpdateStartedEvent event) {

        // Not filtered by event id, unlike the other progress handlers.
        mSmoothProgressBar.setVisibility(View.VISIBLE);
        mSmoothProgressBar.bringToFront();
        mSmoothProgressBar.setIndeterminate(true);
    }

    // report start
    @SuppressWarnings("unused")
    public void onEventMainThread(ReportStartedEvent event) {
        // The report events carry the event id as their report id, which is what is compared here.
        if (getEventID() == event.getReportId()) {
            mSmoothProgressBar.setVisibility(View.VISIBLE);
            mSmoothProgressBar.bringToFront();
            mSmoothProgressBar.setIndeterminate(true);
        }
    }

    // report sucess / error
    @SuppressWarnings("unused")
    public void onEventMainThread(ReportFinishedEvent event) {
        if (getEventID() == event.getReportId()) {
            mSmoothProgressBar.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ReportErrorEvent event) {
        if (getEventID() == event.getReportId()) {
            mSmoothProgressBar.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PlanLaunchEvent ple) {
        // Opens a viewer on the plan with the entity marked, pushed under the "mapv" tag.
        addFragment(MapViewerFragment.newInstanceWithExhibits(
                ple.getModuleId(),
                ple.getPlan().getId(),
                ple.getEntity().getId()),
                "mapv");
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GeoValuesEvent event) {
        // The last map module row of the current session is used, so at least one row must exist
        // or list.get throws IndexOutOfBoundsException.
        List<MapHDMobilModule> list = Application.getInstance()
                .getCurrentSession().getMapHDMobilModuleDao().queryBuilder().build().list();
        addFragment(
                MapHDMViewerFragment
                        .newInstance(list.get(list.size() - 1).getId(), event.getGeoValues()),
                "hdmmapv");
    }

    /*************************************
     *********************** Methods for changing language
     *************************************/
    private void setmLangsMap(long eventId) {

        // The cache is shared through Application and created on first use. The main event is
        // seeded only while the cache is empty, which requires exactly one InfoEvent row for this
        // id.
        if (Application.sharedCache == null)
            Application.sharedCache = new HashMap<String, String>();

        if (Application.sharedCache.isEmpty()) {
            InfoEvent infoevent = (InfoEvent) Application.getInstance().getSession(eventId)
                    .getInfoEventDao()
                    .queryBuilder()
                    .where(InfoEventDao.Properties.Id.eq(String.valueOf(eventId)))
                    .build()
                    .unique();

            // The event's own language is the first value, its language list the set to check
            // against, and its preferred language the fallback.
            addLangToMap(String.valueOf(eventId), infoevent.getLang(), infoevent.getLangs(), infoevent.getPlang());
        }

        // Each external event is written under its own key, seeded with its preferred language
        // when nothing is cached for that key yet.
        List<ExternalEvent> externalEventList = Application.getInstance().getSession(eventId).getExternalEventDao().queryBuilder().build().list();
        for (ExternalEvent externalevent : externalEventList) {

            addLangToMap(String.valueOf(externalevent.getEventId()), externalevent.getPlang(), externalevent.getLangs(), externalevent.getPlang());
        }

    }

    /**
     * A language is written only when the key has no non-empty value yet, so a choice already
     * cached is kept; it is then checked against the list.
     */
    public static void addLangToMap(String eventId, String lang, List<String> langs, String plang) {
        if (TextUtils.isEmpty(Application.sharedCache.get(String.valueOf(eventId)))) {
            Application.sharedCache.put(String.valueOf(eventId), lang);
        }

        addLangToMap(eventId, langs, plang);
    }

    /**
     * langs must not be null. One language always wins. With several, the cached value is kept if
     * it is in the list, and otherwise plang is used: with [en, fr], a cached fr stays, while a
     * cached de becomes plang. An empty list stores "" for the event.
     */
    public static void addLangToMap(String eventId, List<String> langs, String plang) {
        boolean contains = false;
        String lgToPut = "";
        // if sharedCache doesn't contain the correct language, it will put the default lang_event
        if (langs.size() == 1) {
            lgToPut = langs.get(0);
        } else if (langs.size() > 1) {
            for (int i = 0; i < langs.size(); i++) {
                if (langs.get(i).equals(Application.sharedCache.get(String.valueOf(eventId)))) {
                    lgToPut = langs.get(i);
                    contains = true;
                }
            }
            if (contains == false) {
                lgToPut = plang;
            }
        }
        Application.sharedCache.put(eventId, lgToPut);

        // Marks the cache as filled, which onSaveInstanceState checks before it applies a
        // language.
        Application.langsLoaded = true;
    }


    /**
     * Null or empty codes are ignored. Otherwise the locale on the application's resources is
     * replaced, which affects every later string lookup through those resources.
     */
    public static void setLocaleLang(String lang) {
        if (!TextUtils.isEmpty(lang)) {
            Locale loc = new Locale(lang);
            Resources resources = Application.getInstance().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration conf = resources.getConfiguration();
            conf.locale = loc;
            resources.updateConfiguration(conf, dm);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle state) {

        // The event's cached language is applied again before the state is saved, but only once
        // the language cache has been filled.
        if (Application.langsLoaded)
            setLocaleLang(Application.sharedCache.get(String.valueOf(getEventID())));

        super.onSaveInstanceState(state);
    }

    /**
     * The loader id and bundle are ignored: the loader is always built for this activity's event
     * and recreated only when the loader manager has none with that id.
     */
    private LoaderManager.LoaderCallbacks<UnreadCount> mNotificationsUnreadLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<UnreadCount>() {
                @Override
                public Loader<UnreadCount> onCreateLoader(int i, Bundle bundle) {
                    return createNotificationsLoader(i, bundle);
                }

                @Override
                public void onLoadFinished(Loader<UnreadCount> loader, UnreadCount unreadCount) {
                    onNotificationsLoaded(loader, unreadCount);
                }

                @Override
                public void onLoaderReset(Loader<UnreadCount> loader) {
                }

                protected UnreadNotificationsLoader createNotificationsLoader(int id, Bundle bundle) {
                    return new UnreadNotificationsLoader(GEMainActivity.this, getEventID());
                }

                protected void onNotificationsLoaded(Loader<UnreadCount> loader, UnreadCount unreadCount) {
                }
            };
}
