/*
 * Base for the screens of one LNS module. It reads the module id from its arguments, creates the
 * data model (queries for the event and module) and the view model (a module button), and loads
 * the module lazily and caches it. After the parent inflates the view, onCreateView calls
 * bindViews, setupViews, initViews and initListeners in that order, and cleanUp runs before the
 * parent tears the view down. The parent's load task calls releaseResources, which runs loadData
 * and then loadCursor and hands one result to onLoadFinished. That result reaches onDataLoaded
 * only while the fragment is attached. Boolean hooks let subclasses switch off the toolbar and the
 * menu features.
 */
package com.alsadex.modules.lns.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.alsadex.home.button.LnsModuleButton;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;

/**
 * Base of the screens of one LNS module (argument key_lns_module_id): the module, its queries and
 * its theme, views bound once inflated, data loaded off the main thread (loadData, loadCursor)
 * and handed to onDataLoaded.
 */
public abstract class GELnsBasicFragment extends GEBasicFragment<LnsModuleQueries, LnsModuleButton> {

    private LnsModule module;

    public static void putModuleId(String moduleId, Bundle b) {
        b.putString("key_lns_module_id", moduleId);
    }

    public String getModuleId() {
        return getArgumentsOrEmpty().getString("key_lns_module_id");
    }

    /**
     * The id of the event holding the module (notes and visits are stored per event).
     */
    public long getLnsModuleId() {
        return getEventId();
    }

    public LnsModule getModule() {
        if (module == null) {
            // The query runs on whichever thread first asks, which can be the main thread through
            // getScreenTitle. A null result is not cached, so the next call queries again.
            module = getDataModel().loadModule(getModuleId());
        }
        return module;
    }

    public LnsModule getLnsModule() {
        return getModule();
    }

    public ModuleBase getModuleQueries() {
        return getDataModel();
    }

    public ModuleBase getManager() {
        return getDataModel();
    }

    public LnsModuleButton getModuleButton() {
        return getViewModel();
    }

    /**
     * Values kept across the fragment's recreation (its arguments), e.g. a pending camera file.
     */
    protected Bundle getStateBundle() {
        // Values written here live in the arguments bundle, so they survive recreation together
        // with the arguments. The result is null if no arguments were ever set.
        return getArguments();
    }

    /**
     * A dialog with a text field is shown: the keyboard comes up for it.
     */
    protected void onDialogAttached() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    protected LnsModuleQueries createDataModel() {
        // Both ids come from the arguments, so newInstance-style setup must set them before the
        // parent first asks for the data model.
        return new LnsModuleQueries(getEventId(), getModuleId());
    }

    @Override
    protected LnsModuleButton createViewModel() {
        return new LnsModuleButton(getModuleId());
    }

    public abstract int getLayoutId();

    @Override
    public int getLayoutResource() {
        return getLayoutId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null only on the first creation, so a rotation or restore does not
        // record a second visit.
        if (savedInstanceState == null) {
            trackVisit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound first so that the setup and init hooks can use them, and listeners are
        // attached last, once the views are initialised.
        bindViews(view);
        setupViews(view);
        initViews(view);
        initListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        // cleanUp runs before super, while subclass views are still present, so subclasses can
        // release them.
        cleanUp();
        super.onDestroyView();
    }

    protected void bindViews(View view) {
    }

    protected void setupViews(View view) {
    }

    protected void initViews(View view) {
    }

    protected void initListeners() {
    }

    protected void cleanUp() {
    }

    /**
     * Records the opening of the screen in the usage stats.
     */
    protected void trackVisit() {
    }

    /**
     * Runs on the load task's thread.
     */
    protected Object loadData() {
        return null;
    }

    /**
     * Runs on the load task's thread, after loadData.
     */
    protected Object loadCursor() {
        return null;
    }

    protected void onDataLoaded(Object data) {
    }

    @Override
    protected Object releaseResources() {
        // Both loaders always run on the load thread, and a non-null cursor wins. For example, if
        // loadData returns a list and loadCursor returns null, the list is delivered; if
        // loadCursor returns a cursor, the list is dropped.
        Object data = loadData();
        Object cursor = loadCursor();
        return cursor != null ? cursor : data;
    }

    @Override
    protected void onLoadFinished(Object arg) {
        // A load can finish after the fragment is detached. getActivity is null then, and the
        // result never reaches onDataLoaded.
        if (getActivity() != null) {
            onDataLoaded(arg);
        }
    }

    protected String getScreenTitle() {
        // The second getModule call reuses the cached module unless the first load returned null.
        return getModule() != null ? getModule().getName() : null;
    }

    @Override
    protected String getTitleString() {
        return getScreenTitle();
    }

    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected void updateActionBar() {
        // A false hook hides the host's support action bar instead of running the parent's update.
        if (isToolbarVisible()) {
            super.updateActionBar();
        } else {
            // The cast requires the host to be an ActionBarActivity.
            ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    protected boolean isSearchEnabled() {
        return true;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isFilterEnabled() {
        return true;
    }

    protected boolean isSortEnabled() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Checking findItem keeps a second refresh item out of the menu when it is rebuilt or when
        // super already added one.
        if (isRefreshEnabled() && menu.findItem(R.id.menu_refresh) == null) {
            // The host must be a GEBaseActivity, which picks the dark or light refresh icon for
            // its theme.
            menu.add(0, R.id.menu_refresh, 0, R.string.refresh)
                    .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_refresh_holo_dark,
                            R.drawable.ic_action_refresh_holo_light))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            // Refresh restarts the load task, so releaseResources and then onDataLoaded run again
            // with fresh data.
            startLoadTask();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
