/*
 * Base of an entity's page. The module and entity ids come from the arguments, the data model is
 * the module's queries for the event, and the view model is a new module button used as the theme.
 * On the load thread, releaseResources loads and caches the entity, sorts its structure's actions
 * into menu, header and bottom lists, parses the social bar flags, and returns the fields tree.
 * onLoadFinished forwards a non-null result only while the fragment is attached. The action and
 * flag fields are null until the first load completes, and subclasses read them in onDataLoaded.
 */
package com.alsadex.modules.lns.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alsadex.Application;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.LnsModuleButton;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.logging.Logger;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsStructure;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.lns.details.actions.LnsActionHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Base of an entity's page (arguments key_lns_module_id, key_entity_id): loads the entity, its
 * visible fields and the actions of its structure off the main thread, the actions split by their
 * place (LnsAction.where: 1 header, 2 bottom bar, other values the overflow menu), and the social
 * bar settings.
 */
public abstract class BaseLnsDetailsFragment extends GEBasicFragment<LnsModuleQueries, DesignTheme> {

    /**
     * These are compared with LnsAction.getWhere.
     */
    private static final int WHERE_HEADER = 1;
    private static final int WHERE_BOTTOM = 2;

    /**
     * The cached entity, filled on the first call to getEntity. It stays null, and is queried
     * again on the next call, if the load returns null.
     */
    protected LnsEntity dataManager;
    protected List<LnsActionHandler> actionHandlers;
    /**
     * After a load this is the same list object as actionHandlers.
     */
    protected List<LnsActionHandler> pendingActions;
    protected List<LnsActionHandler> headerActions;
    protected List<LnsActionHandler> bottomActions;
    /**
     * Maps each flag name to its value. It is empty when the params are missing or invalid, and it
     * is replaced on every load.
     */
    protected HashMap<String, Boolean> socialActions;

    public String getModuleId() {
        return getArgumentsOrEmpty().getString("key_lns_module_id");
    }

    public String getEntityId() {
        return getArgumentsOrEmpty().getString("key_entity_id");
    }

    public LnsEntity getEntity() {
        if (dataManager == null) {
            // The query runs on the calling thread, which is the load thread when the call comes
            // through releaseResources.
            dataManager = getDataModel().loadEntity(getEntityId());
        }
        return dataManager;
    }

    public LnsModule getModule() {
        // The module comes from the loaded entity, not from the key_lns_module_id argument, so
        // this first call may load the entity.
        return getEntity().getLnsModule();
    }

    public ModuleBase getQueries() {
        return getDataModel();
    }

    public DesignTheme getDesignTheme() {
        return getViewModel();
    }

    public Fragment getHostFragment() {
        return getRootFragment();
    }

    @Override
    protected LnsModuleQueries createDataModel() {
        return new LnsModuleQueries(getEventId(), getModuleId());
    }

    @Override
    protected DesignTheme createViewModel() {
        // getDelegate builds a new LnsModuleButton for the argument module id on every call.
        return getDelegate();
    }

    public DesignTheme getDelegate() {
        return createBackgroundDelegate();
    }

    public LnsModuleButton createBackgroundDelegate() {
        return new LnsModuleButton(getModuleId());
    }

    public abstract int getLayoutResId();

    @Override
    public int getLayoutResource() {
        return getLayoutResId();
    }

    protected AdapterView getListView() {
        return null;
    }

    @Override
    protected AdapterView getScrollableView() {
        // Null unless a subclass overrides getListView.
        return getListView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page view is logged only on first creation, not when the fragment is recreated from
        // saved state.
        if (savedInstanceState == null) {
            logScreenView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        setupScrollListener();
        return view;
    }

    protected void initViews(View rootView) {
    }

    protected void setupScrollListener() {
    }

    protected void setupListView(AdapterView listView) {
        // Restores the saved scroll position of the given list.
        restoreScrollPosition(listView);
    }

    /**
     * Records the opening of the page in the usage stats.
     */
    protected void logScreenView() {
    }

    protected void refreshTheme() {
        // Only a resumed root fragment updates the action bar, so a nested or background page does
        // not overwrite the visible title.
        if (isRootFragment() && isResumed()) {
            updateActionBar();
        }
    }

    protected boolean isReadOnlyProfile() {
        return false;
    }

    protected boolean isHeaderEnabled() {
        return false;
    }

    protected String getSubtitle() {
        return getViewModel().getSubtitle();
    }

    @Override
    protected String getTitleString() {
        return getSubtitle();
    }

    /**
     * The kind of page the header shows: the module type ("info", "social-feed", ...); none for the user's own profile.
     */
    protected String getHeaderTitle() {
        return getModule() == null ? null : getModule().getType();
    }

    protected String getFieldsKey(LnsEntity entity) {
        // Example: an entity whose module has structure id S uses S; an entity without a module,
        // such as the user's own profile, falls back to its own structure id.
        return entity.getLnsModule() == null ? entity.getStructure_id() : entity.getLnsModule().getIdStructure();
    }

    protected List<Comment> getComments() {
        return getDataModel().loadComments(getEntityId());
    }

    private LnsSettings getSettings() {
        LnsModule module = getModule();
        return module == null ? null : module.getLnsSettings();
    }

    protected boolean isSocialBarEnabled() {
        // An argument wins even when it is false. Otherwise the module's settings decide, and a
        // null flag or missing settings count as off.
        if (getArgumentsOrEmpty().containsKey("key_socialbar_activated")) {
            return getArgumentsOrEmpty().getBoolean("key_socialbar_activated");
        }
        LnsSettings settings = getSettings();
        return settings != null && Boolean.TRUE.equals(settings.getSocialBarActivated());
    }

    /**
     * A social request belongs to this page when it names its event, module and entity.
     */
    protected boolean validateCommentRequest(long eventId, String moduleId, String entityId) {
        // TextUtils.equals treats two nulls as equal, so a request without ids matches a page that
        // also has none.
        return eventId == getEventId() && TextUtils.equals(moduleId, getModuleId())
                && TextUtils.equals(entityId, getEntityId());
    }

    /**
     * Runs on the load task's thread: the entity, its actions and the fields to show.
     */
    @Override
    protected Object releaseResources() {
        LnsEntity entity = getEntity();
        if (entity == null) {
            // A null result is dropped by onLoadFinished, so onDataLoaded does not run for a
            // missing entity.
            return null;
        }
        // Actions and social flags are stored before the fields tree is returned, so they are
        // ready by the time onDataLoaded runs.
        loadActions(entity);
        loadSocialActions();
        return getDataModel().loadFieldsTree(getEntityId(), getModule());
    }

    private void loadActions(LnsEntity entity) {
        List<LnsActionHandler> menu = new ArrayList<LnsActionHandler>();
        List<LnsActionHandler> header = new ArrayList<LnsActionHandler>();
        List<LnsActionHandler> bottom = new ArrayList<LnsActionHandler>();
        // the signed-in user's own profile belongs to no module: its actions are those of its structure
        LnsStructure structure = getModule() != null ? getModule().getLnsStructure()
                : Application.getInstance().getSession(getEventId()).getLnsStructureDao().load(entity.getStructure_id());
        for (LnsAction action : structure.getLnsActionList()) {
            // A null handler or one that reports itself unavailable is skipped, so that action is
            // shown nowhere.
            LnsActionHandler handler = LnsActionHandler.create(getActivity(), action, getDataModel(), entity, getEventId());
            if (handler == null || !handler.isAvailable()) {
                continue;
            }
            // The null checks prevent unboxing a null Integer. Example: where 1 goes to the
            // header, 2 to the bottom bar, and 3 or null to the menu.
            Integer where = action.getWhere();
            if (where != null && where == WHERE_HEADER) {
                header.add(handler);
            } else if (where != null && where == WHERE_BOTTOM) {
                bottom.add(handler);
            } else {
                menu.add(handler);
            }
        }
        // Each load builds new lists instead of appending to the old ones, so a refresh does not
        // duplicate actions.
        actionHandlers = menu;
        pendingActions = menu;
        headerActions = header;
        bottomActions = bottom;
    }

    /**
     * The social bar parameters are a JSON object of flags (like, text, img, checkin, share).
     */
    private void loadSocialActions() {
        // Argument params take precedence; only a missing argument falls back to the module
        // settings. An empty string argument therefore yields no flags.
        String params = getArgumentsOrEmpty().getString("key_socialbar_params");
        if (params == null && getSettings() != null) {
            params = getSettings().getSocialBarParams();
        }
        HashMap<String, Boolean> flags = new HashMap<String, Boolean>();
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optBoolean gives false for values that are not booleans, and accepts the
                    // strings "true" and "false". Example: {"like":true,"share":"no"} gives
                    // like=true and share=false.
                    flags.put(key, json.optBoolean(key));
                }
            } catch (JSONException e) {
                // The JSONObject constructor throws before any key is read, so invalid params
                // leave the map empty.
                Logger.warn(e, "Bad social bar params %s", params);
            }
        }
        socialActions = flags;
    }

    @Override
    protected void onLoadFinished(Object arg) {
        if (arg != null && getActivity() != null) {
            onDataLoaded(arg);
        }
    }

    protected void onDataLoaded(Object result) {
        // The base only refreshes the action bar; subclasses that override this should call super.
        refreshTheme();
    }
}
