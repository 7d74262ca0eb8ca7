/*
 * Shows one LNS module as a sticky-header list that holds either the module's categories or its
 * entities, and reloadContent chooses between them from the arguments and the current search text.
 * Each reload packs the arguments into a loader bundle and restarts one of two loaders while
 * destroying the other. The static callback classes then build or reuse the adapter, attach it
 * with a fade-in, and update the progress bar, the filter button and the first-launch overlay. The
 * category callbacks may rewrite the arguments and reload again, either to all entities or to the
 * only category. The static loading and detailsVisible flags and the static progressBar are shared
 * by every instance and coordinate loads across lists.
 */
package com.alsadex.modules.lns.list;

import android.animation.ObjectAnimator;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import com.alsadex.Application;
import com.alsadex.common.cards.ListAdapterBase;
import com.alsadex.common.records.TimestampHolder;
import com.alsadex.home.button.LnsModuleButton;
import com.alsadex.jfhod.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSort;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.details.LnsArgs;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.list.items.CategoryAdapter;
import com.alsadex.modules.lns.list.items.EntityAdapter;
import com.alsadex.modules.lns.list.items.OnStarToggleListener;
import com.alsadex.modules.lns.list.items.SortAdapterFactory;
import com.alsadex.modules.lns.list.loaders.CategoryLoader;
import com.alsadex.modules.lns.list.loaders.EventCursorLoader;
import com.alsadex.services.instantane.TrafficLightsService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.ValueMatcher;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * List of an LNS module: its categories (CategoryLoader, CategoriesLoaderCallbacks) or its entities
 * (EventCursorLoader, EntitiesLoaderCallbacks), in sections after the chosen sort. Arguments: key_lns_module_id,
 * key_category_id, key_category, key_all (entities of the category), key_visit_first (my visit only),
 * key_sort_id, key_filters (category ids separated by ';').
 */
public class LnsListFragment extends GELnsBasicFragment implements OnStarToggleListener {

    /**
     * Loader ids. reloadContent keeps only one of the two loaders alive, destroying the other
     * before it restarts its own.
     */
    private static final int LOADER_ENTITIES = 1;
    private static final int LOADER_CATEGORIES = 2;

    /**
     * Static, so an entity load in any instance blocks category results in every instance. It is
     * set in the entities onCreateLoader and cleared when entities are shown, when a single entity
     * opens, or when any fragment is destroyed.
     */
    static boolean loading;
    /**
     * Static and overwritten by each bindViews, so every instance's callbacks drive the bar of the
     * view bound most recently.
     */
    static ProgressBar progressBar;
    /**
     * Set while an entity page opened from a list is shown, so a list with a single entity does
     * not open it again; a new list clears it, as the page may have been left without back.
     */
    public static boolean detailsVisible;

    /**
     * The current sort. It is chosen in onInitialize, replaced from the sort menu, and read by the
     * entity loader and the sort adapter; it stays null only when the module has no sorts.
     */
    LnsSort sort;
    StickyListHeadersListView listView;
    /**
     * Holds whichever adapter, EntityAdapter or CategoryAdapter, was built last; the callbacks
     * also copy the list's attached adapter into it before deciding whether to reuse it.
     */
    ListAdapter adapter;
    /**
     * The search split into words and handed to EntityAdapter.changeCursor with each new cursor;
     * null when there is no search.
     */
    List<String> queryFlags;
    View emptyView;
    View filtersView;
    View firstLaunchOverlay;
    /**
     * Follows onResume and onPause; the callbacks change the progress bar and the filter button
     * only while it is true.
     */
    boolean resumed;
    private String searchQuery;

    /**
     * Builds the bundle read by onInitialize, reloadContent and getScreenTitle. Every key is
     * always written, so a null value is stored as null rather than left out; a null filters
     * string keeps the list out of filter mode, because reloadContent tests key_filters against
     * null.
     */
    public static Bundle createArguments(String moduleId, String categoryId, LnsCategory category, boolean all,
                                         boolean visitFirst, String sortId, String filters) {
        Bundle args = new Bundle();
        putModuleId(moduleId, args);
        args.putString("key_category_id", categoryId);
        args.putParcelable("key_category", category);
        args.putBoolean("key_all", all);
        args.putBoolean("key_visit_first", visitFirst);
        args.putString("key_sort_id", sortId);
        args.putString("key_filters", filters);
        return args;
    }

    public static LnsListFragment newInstance(Bundle args) {
        LnsListFragment fragment = new LnsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LnsListFragment newInstance(String moduleId, String categoryId, boolean all) {
        return newInstance(moduleId, categoryId, all, false);
    }

    public static LnsListFragment newInstance(String moduleId, String categoryId, boolean all, boolean visitFirst) {
        return newInstance(createArguments(moduleId, categoryId, null, all, visitFirst, null, null));
    }

    public static LnsListFragment newInstance(String moduleId, String categoryId, LnsCategory category, boolean all,
                                              boolean visitFirst, String sortId) {
        return newInstance(createArguments(moduleId, categoryId, category, all, visitFirst, sortId, null));
    }

    /**
     * The tag id is stored as the filters string, so reloadContent lists entities filtered by it
     * instead of categories.
     */
    public static LnsListFragment newInstanceForCategory(String moduleId, String categoryId, LnsCategory category,
                                                         boolean all, boolean visitFirst, String tagId) {
        return newInstance(createArguments(moduleId, categoryId, category, all, visitFirst, null, tagId));
    }

    /**
     * Joins the ids with ';', so [a, b] gives "a;b". An empty list gives "", which is still
     * non-null, so the list still loads entities.
     */
    public static LnsListFragment newFilteredInstance(String moduleId, ArrayList<String> filters) {
        return newInstance(createArguments(moduleId, null, null, true, false, null, TextUtils.join(";", filters)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.lns_list_sticky_layout;
    }

    @Override
    protected void onInitialize() {
        detailsVisible = false;
        // The sort is chosen in this order: the argument's id, then the category's default sort
        // id, then the module sort flagged as default, then the first sort.
        String sortId = getArguments().getString("key_sort_id");
        LnsCategory category = getArguments().getParcelable("key_category");
        // The category's default sort id is used only when no sort id argument was given.
        if (TextUtils.isEmpty(sortId) && category != null) {
            sortId = category.getDefaultSortId();
        }
        SortIdMatcher matcher = new SortIdMatcher(this);
        List<LnsSort> sorts = getModule().getLnsSortList();
        for (LnsSort s : sorts) {
            // With an id, only an id match counts and the default flag is ignored. The loop does
            // not stop at a match, so when several sorts match, the last one wins; an id that
            // matches no sort falls through to the first sort below.
            if ((sortId != null && matcher.matches(s, sortId))
                    || (sortId == null && Boolean.TRUE.equals(s.getDefaultSort()))) {
                sort = s;
            }
        }
        // Covers an unknown id or a module with no sort flagged as default; with an empty sort
        // list, sort stays null.
        if (sort == null && !sorts.isEmpty()) {
            sort = sorts.get(0);
        }
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        // The first load is started by onActivityCreated instead.
        return false;
    }

    @Override
    protected void bindViews(View view) {
        listView = (StickyListHeadersListView) view.findViewById(R.id.listView_list);
        emptyView = view.findViewById(android.R.id.empty);
        // Writes the static progressBar, so the list bound most recently owns the bar that every
        // callback uses.
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_lns_list);
        filtersView = view.findViewById(R.id.fab_lns_filters);
        firstLaunchOverlay = view.findViewById(R.id.lns_list_traffic_lights_first_launch);
    }

    @Override
    protected void initListeners() {
        filtersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filters open over the list; their OK and Cancel pop them off its stack.
                getChildFragmentManager().beginTransaction()
                        .add(R.id.lns_list_filters, LnsFilterMainFragment.newInstance(getModuleId()))
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, once the activity exists, because both onCreateLoader methods
        // call getActivity().runOnUiThread.
        reloadContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The pending update is applied on a plain background thread; nothing here waits for it or
        // reloads when it finishes.
        if (Application.getInstance().isUpdateReady(getEventId())) {
            new Thread(new PendingUpdateApplier(this)).start();
        }
        if (BooleanUtils.isTrue(getModule().getLnsSettings().getLightStatus())) {
            // Started again on every resume while the module's light status is on; its results
            // come back through onEventMainThread.
            TrafficLightsService.start(getActivity(), getEventId(), getModuleId());
        }
    }

    /**
     * The live status lights were fetched (TrafficLightsService): the list shows them.
     */
    public void onEventMainThread(TimestampHolder event) {
        // Reloads the whole content, not just the lights, by restarting whichever loader applies.
        reloadContent();
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so callbacks that finish during the pause leave the
        // progress bar and the filter button alone.
        resumed = false;
        super.onPause();
    }

    /**
     * A list closed before its entities have loaded gives up its load: the next list is not skipped.
     */
    @Override
    public void onDestroy() {
        // Because loading is static, this clears it even when the running load belongs to another
        // instance.
        loading = false;
        super.onDestroy();
    }

    @Override
    protected String getScreenTitle() {
        LnsCategory category = getArguments().getParcelable("key_category");
        return category != null ? category.getName() : super.getScreenTitle();
    }

    @Override
    protected android.widget.AdapterView getScrollableView() {
        return listView;
    }

    /**
     * Entities are listed for key_all, my visit, filters or a search; otherwise the categories.
     */
    void reloadContent() {
        // The loader bundle is rebuilt on every call, so any change to the arguments or to
        // searchQuery made before the call takes effect.
        Bundle args = getArguments();
        LnsCategory category = args.getParcelable("key_category");
        String type = category == null ? null : category.getType();
        Bundle b = new Bundle();
        b.putString("bundle_moduleId", getModuleId());
        b.putString("bundle_search", searchQuery);
        b.putString("bundle_categoryId", args.getString("key_category_id"));
        b.putParcelable("bundle_category", category);
        // A "visit" category and the visit-first argument both restrict the list to my visit; a
        // "now" category, for example, sets only bundle_whats_now.
        b.putBoolean("bundle_only_myvisit", args.getBoolean("key_visit_first") || "visit".equals(type));
        b.putBoolean("bundle_only_highlight", "highlight".equals(type));
        b.putBoolean("bundle_whats_now", "now".equals(type));
        b.putString("bundle_filters_categories_id", args.getString("key_filters"));
        b.putBoolean("bundle_category_with_fdid", category != null && category.getIdFieldDescription() != null);

        LoaderManager loaderManager = getLoaderManager();
        // Entities are loaded when any of these conditions holds, and key_filters counts whenever
        // it is non-null, even if empty. Otherwise categories are loaded, and their callback may
        // set key_all and call this method again.
        if (args.getBoolean("key_all") || args.getBoolean("key_visit_first") || args.getString("key_filters") != null
                || !TextUtils.isEmpty(searchQuery)) {
            loaderManager.destroyLoader(LOADER_CATEGORIES);
            loaderManager.restartLoader(LOADER_ENTITIES, b, new EntitiesLoaderCallbacks(this)).forceLoad();
        } else {
            loaderManager.destroyLoader(LOADER_ENTITIES);
            loaderManager.restartLoader(LOADER_CATEGORIES, b, new CategoriesLoaderCallbacks(this)).forceLoad();
        }
    }

    void refreshHeader() {
        // Only the root fragment, and only while it is resumed, updates the action bar.
        if (isRootFragment() && isResumed()) {
            updateActionBar();
        }
    }

    boolean isAnimationsEnabled() {
        // True while the fragment is attached to an activity; the callbacks attach a new adapter
        // and start the fade-in only when this holds.
        return getActivity() != null && !isDetached();
    }

    void applyListStyle(StickyListHeadersListView list) {
        list.setDivider(null);
        list.setDividerHeight(0);
        // Runs after each new adapter is attached, so the saved scroll position is applied to the
        // new rows.
        restoreScrollPosition(list);
    }

    void scrollTo(int position, int offset) {
        setScrollPosition(position, offset);
    }

    /**
     * Compared with the visit's enabled modules in hasLnsVisitModule.
     */
    String getModuleKey() {
        return getModuleId();
    }

    void onCursorItemClick(Cursor cursor) {
        // Reads the id of the cursor's current row. A null bundle opens nothing and leaves
        // detailsVisible unchanged.
        Bundle args = LnsArgs.createArgumentsForId(getModuleId(), LnsCursorColumns.readId(cursor));
        if (args != null) {
            // Set before the page is added, so later single-entity results do not open another
            // page on top of it.
            detailsVisible = true;
            ((GEMainActivity) getActivity()).addFragment(LnsDetailsFragment.newInstance(args), "lns_det");
        }
    }

    /**
     * No category to show (or only the "all" one): the list reloads with every entity.
     */
    static boolean hasNoCategoryToShow(LnsListFragment fragment, List<LnsCategory> categories) {
        // For example, an empty list or a list holding one category of type "all" gives true,
        // while a list with types "all" and "visit" gives false; null also counts as nothing to
        // show.
        return categories == null || categories.isEmpty()
                || (categories.size() == 1 && "all".equals(categories.get(0).getType()));
    }

    /**
     * A single category is opened at once.
     */
    static boolean hasSingleCategory(LnsListFragment fragment, List<LnsCategory> categories) {
        // Reached only after hasNoCategoryToShow returned false, so the list is non-null and a
        // single "all" category never gets here.
        return categories.size() == 1;
    }

    /**
     * A list of a single entity is replaced by the entity's page; its load is over.
     */
    static void openSingleEntity(LnsListFragment fragment, Cursor cursor) {
        // Cleared before the post, so category results are accepted again at once even though the
        // entity page opens later on the main looper.
        loading = false;
        if (!detailsVisible) {
            // The page opens from a runnable posted to the main looper, after this loader callback
            // has returned; when details are already visible, the cursor is not used.
            new Handler(Looper.getMainLooper()).post(new SingleEntityOpener(fragment, cursor));
        }
    }

    static void openCursorItem(LnsListFragment fragment, Cursor cursor) {
        fragment.onCursorItemClick(cursor);
    }

    @Override
    public void onStarToggled(String uuid, FlipImageView view) {
        // Only the my-visit list reloads, since toggling a star can add an entity to that list or
        // remove one from it; other lists keep their rows.
        if (getArguments().getBoolean("key_visit_first")) {
            reloadContent();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        GEBaseActivity activity = (GEBaseActivity) getActivity();
        // The search view is created afresh each time the menu is built, and only when search is
        // enabled.
        if (isSearchEnabled()) {
            MenuItem searchItem = menu.add(0, R.id.menu_search, 0, R.string.search)
                    .setIcon(activity.getThemedDrawable(R.drawable.ic_action_search_holo_dark, R.drawable.ic_action_search_holo_light));
            MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            SearchView searchView = new SearchView(activity);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    search(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the field after a search resets the list, but typing alone never
                    // searches, since only a submit does. Returning false leaves the default
                    // handling to SearchView.
                    if (TextUtils.isEmpty(newText) && !TextUtils.isEmpty(searchQuery)) {
                        search(null);
                    }
                    return false;
                }
            });
            MenuItemCompat.setActionView(searchItem, searchView);
        }
        List<LnsSort> sorts = getModule().getLnsSortList();
        // The sort submenu appears only when there are at least two sorts. Each item id is the
        // sort's index, which onOptionsItemSelected uses to find the sort again.
        if (isSortEnabled() && sorts.size() > 1) {
            SubMenu sortMenu = menu.addSubMenu(0, R.id.menu_sort, 0, R.string.sort);
            for (int i = 0; i < sorts.size(); i++) {
                // The current sort is found by reference, not by id.
                sortMenu.add(R.id.menu_sort, i, i, sorts.get(i).getName()).setChecked(sorts.get(i) == sort);
            }
            // An exclusive checkable group, so exactly one sort shows as checked.
            sortMenu.setGroupCheckable(R.id.menu_sort, true, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == R.id.menu_sort) {
            // The item id is the index into the same sort list the menu was built from, so that
            // list must keep its order between building the menu and the tap.
            sort = getModule().getLnsSortList().get(item.getItemId());
            // Stored in the arguments so that onInitialize picks the same sort when the fragment
            // is recreated.
            getArguments().putString("key_sort_id", sort.getId());
            reloadContent();
            return true;
        } else if (item.getItemId() == R.id.menu_refresh) {
            reloadContent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void search(String query) {
        // Null or empty input clears the search; any other input is trimmed, so "  foo bar "
        // becomes "foo bar".
        searchQuery = TextUtils.isEmpty(query) ? null : query.trim();
        // Splits on runs of whitespace, so "foo  bar" gives [foo, bar].
        queryFlags = searchQuery == null ? null : Arrays.asList(searchQuery.split("\\s+"));
        reloadContent();
    }

    /**
     * Matches a sort to an id by comparing the sort's id with equals, so a sort with a null id throws.
     */
    static class SortIdMatcher implements ValueMatcher<LnsSort, String> {
        final LnsListFragment fragment;

        SortIdMatcher(LnsListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean matches(LnsSort sort, String id) {
            return sort.getId().equals(id);
        }
    }

    /**
     * Holds the fragment and the single-row cursor, which stays on its first row so that
     * openCursorItem reads that row's id.
     */
    static class SingleEntityOpener implements Runnable {
        final LnsListFragment fragment;
        final Cursor cursor;

        SingleEntityOpener(LnsListFragment fragment, Cursor cursor) {
            this.fragment = fragment;
            this.cursor = cursor;
        }

        @Override
        public void run() {
            // Pops the back stack before handing the cursor to the fragment, so the fragment's handling
            // runs after the pop.
            this.fragment.getFragmentManager().popBackStack();
            LnsListFragment.openCursorItem(this.fragment, this.cursor);
        }
    }

    /**
     * Builds the EventCursorLoader from the bundle made by reloadContent and shows its result: a
     * single row with no search opens that entity, and any other result fills an EntityAdapter.
     */
    static class EntitiesLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        final LnsListFragment fragment;

        EntitiesLoaderCallbacks(LnsListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            this.onCursorLoaded(loader, cursor);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            // Set before the load starts and cleared in onCursorLoaded; the category callbacks skip
            // their work while it is true.
            LnsListFragment.loading = true;
            // onCreateLoader may run off the UI thread, so the progress bar is changed through
            // runOnUiThread.
            this.fragment.getActivity().runOnUiThread(new ResumedProgressBarShower(this));
            // The sort and the module settings come from the fragment when the loader is created,
            // not from the bundle; a sort change only takes effect through the reload that the
            // menu starts.
            return new EventCursorLoader(this.fragment.getActivity(), this.fragment.getEventId(), bundle.getString("bundle_moduleId"), bundle.getString("bundle_search"), bundle.getString("bundle_categoryId"), (LnsCategory)bundle.getParcelable("bundle_category"), bundle.getBoolean("bundle_only_myvisit"), bundle.getBoolean("bundle_only_highlight"), this.fragment.sort, bundle.getBoolean("bundle_whats_now"), bundle.getString("bundle_filters_categories_id"), this.fragment.getModule().getLnsSettings());
        }

        public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
            // The cast holds because only this callback class creates the entity loader.
            EventCursorLoader eventLoader = (EventCursorLoader)loader;
            // a single result without a search query is handled by the fragment directly
            if(cursor != null && cursor.getCount() == 1 && cursor.moveToFirst() && TextUtils.isEmpty(eventLoader.getQuery())) {
                // Here the list adapter is left as it was and the fragment handles the single row itself.
                LnsListFragment.openSingleEntity(this.fragment, cursor);
            } else {
                // Reuses the adapter already attached to the list, so a reload swaps the cursor instead
                // of rebuilding the adapter.
                com.emilsjolander.components.stickylistheaders.e_2 wrappedAdapter = this.fragment.listView.getWrappedAdapter();
                // The attached adapter is adopted only if it is a ListAdapterBase; otherwise
                // fragment.adapter keeps its previous value.
                if(wrappedAdapter instanceof ListAdapterBase) {
                    this.fragment.adapter = (ListAdapterBase)wrappedAdapter;
                }

                // An EntityAdapter left from an earlier load takes the new cursor and search
                // words. A CategoryAdapter or a null adapter is replaced by a new EntityAdapter,
                // and with a search even a single hit stays in the list.
                if(this.fragment.adapter != null && this.fragment.adapter instanceof EntityAdapter) {
                    ((EntityAdapter)this.fragment.adapter).changeCursor(cursor, this.fragment.queryFlags);
                } else {
                    // A new adapter starts with the list hidden; the alpha animation below fades it back
                    // in.
                    this.fragment.listView.setAlpha(0.0F);
                    // The fragment is passed as the load-more listener only when the loader reports more
                    // rows.
                    this.fragment.adapter = new EntityAdapter(this.fragment.getActivity(), cursor, (LnsModuleButton)this.fragment.getModuleButton(), eventLoader.getHasMore()?this.fragment:null, Application.getInstance().getEventTimeZone(), this.fragment.getModule().areHighlightsFirst());
                    // Only scheduler modules sorted by date jump to the first upcoming item.
                    if("scheduler".equals(this.fragment.getModule().getType()) && this.fragment.sort.getType().equals("date")) {
                        // Only a newly built adapter jumps to the next item; a cursor swap keeps
                        // the current scroll position.
                        this.scrollToFirstFutureItem(cursor);
                    }
                }

                // The adapter is attached, and the fade-in runs, only when animations are enabled;
                // otherwise a new adapter is not set on the list here.
                if(wrappedAdapter != this.fragment.adapter) {
                    if(this.fragment.isAnimationsEnabled()) {
                        ObjectAnimator.ofFloat(this.fragment.listView, "alpha", new float[]{1.0F}).setDuration(220L).start();
                        this.fragment.listView.setAdapter(this.fragment.adapter);
                        this.fragment.listView.setEmptyView(this.fragment.emptyView);
                        this.fragment.applyListStyle(this.fragment.listView);
                    }

                    ((ActionBarActivity)this.fragment.getActivity()).invalidateOptionsMenu();
                }

                ((EntityAdapter)this.fragment.adapter).setSortAdapter(SortAdapterFactory.create(this.fragment.sort, Application.getInstance().getEventTimeZone(), (LnsModuleQueries)this.fragment.getModuleQueries(), this.fragment.getModule()));
                ((EntityAdapter)this.fragment.adapter).setShowDates(this.fragment.sort == null || !"news".equals(this.fragment.getModule().getType()) || !"date".equals(this.fragment.sort.getType()));
                // The item listener is set on every load, replacing any category listener left
                // from an earlier load.
                this.fragment.listView.setOnItemClickListener(new LnsCursorItemClickListener(this.fragment));
                ((EntityAdapter)this.fragment.adapter).setShowStars(this.hasLnsVisitModule());
                ((EntityAdapter)this.fragment.adapter).setShowTrafficLights(this.isLightStatusOn());
                // Cleared before the progress bar is handled so a category load that finishes later is no
                // longer skipped.
                LnsListFragment.loading = false;
                // The progress bar is hidden, and the filters bar shown for a non-empty list, only when
                // the fragment is resumed.
                if(this.fragment.resumed) {
                    LnsListFragment.progressBar.setVisibility(View.GONE);
                    // Only ever makes the filter button visible; a load that returns 0 rows leaves
                    // the button as it was.
                    if(this.fragment.getModule().getLnsSettings().getFilters() != null && this.fragment.adapter.getCount() > 0) {
                        this.fragment.filtersView.setVisibility(View.VISIBLE);
                    }
                }

                // The traffic-light explanation is shown only while the app's first-launch flag is set;
                // hiding it clears the flag.
                if(this.fragment.getModule() != null && this.fragment.getModule().getLnsSettings() != null && BooleanUtils.isTrue(this.fragment.getModule().getLnsSettings().getLightStatus()) && Application.getInstance().isTrafficLightsFirstLaunch()) {
                    this.showFirstLaunchOverlay();
                }
            }

        }

        /**
         * Shows the overlay; the whole overlay and its confirm button, when present, both dismiss it.
         */
        public void showFirstLaunchOverlay() {
            this.fragment.firstLaunchOverlay.setVisibility(View.VISIBLE);
            Button confirmButton = (Button)this.fragment.firstLaunchOverlay.findViewById(R.id.button_traffic_lights_first_launch_confirm);
            this.fragment.firstLaunchOverlay.setOnClickListener(new OverlayClickListener(this));
            if(confirmButton != null) {
                confirmButton.setOnClickListener(new ConfirmButtonClickListener(this));
            }

        }

        public void hideFirstLaunchOverlay() {
            this.fragment.firstLaunchOverlay.setVisibility(View.GONE);
            Application.getInstance().setTrafficLightsFirstLaunch(false);
        }

        // true when the module offers the "fav" action and the visit has this module enabled
        private boolean hasLnsVisitModule() {
            boolean enabled = false;
            int hasFavAction = 0;
            // Every action is scanned, even after a "fav" is found, and hasFavAction serves as a
            // 0-or-1 flag.
            Iterator actions = this.fragment.getModule().getLnsStructure().getLnsActionList().iterator();

            while(actions.hasNext()) {
                LnsAction action = (LnsAction)actions.next();
                if(action.getType().equals("fav")) {
                    hasFavAction = 1;
                }
            }

            if(hasFavAction != 0) {
                // unique() expects at most one Visit row for the event's session; a null result means no
                // stars.
                Visit visit = (Visit)Application.getInstance().getSession(this.fragment.getEventId()).getVisitDao().queryBuilder().unique();
                if(visit != null) {
                    try {
                        // An exception while reading the enabled modules is caught and the method
                        // falls through to false.
                        List modulesEnabled = visit.getLnsModulesEnabled();
                        // getModuleKey returns the module id, so this checks whether that id is in
                        // the visit's list.
                        if(modulesEnabled != null && modulesEnabled.contains(this.fragment.getModuleKey())) {
                            enabled = true;
                        }

                        return enabled;
                    } catch (Exception e) {
                        ;
                    }
                }
            }

            enabled = false;
            return enabled;
        }

        private boolean isLightStatusOn() {
            // Reads the same light-status setting that onResume checks before starting
            // TrafficLightsService.
            return BooleanUtils.isTrue(this.fragment.getModule().getLnsSettings().getLightStatus());
        }

        // selects the first row whose date is still in the future
        private void scrollToFirstFutureItem(Cursor cursor) {
            // Rows count as future by end date, so an item still running is selected.
            long now = System.currentTimeMillis();
            // position counts the rows already passed and becomes the list selection. For example,
            // from a cursor before its first row, a third row that ends in the future gives
            // selection 2.
            int position = 0;

            // Starts from the cursor's current position; after moveToFirst in the size check, the first
            // row would be skipped.
            while(cursor.moveToNext()) {
                boolean isFuture;
                compare: {
                    // Strictly later than now; an item ending exactly now counts as past.
                    if(LnsCursorColumns.readEndDate(cursor).getTime() > now) {
                        isFuture = true;
                        break compare;
                    }

                    isFuture = false;
                }

                // Stops at the first row that ends in the future; if no row does, nothing is
                // selected or scrolled.
                if(isFuture) {
                    this.fragment.listView.setSelection(position);
                    this.fragment.scrollTo(position, 0);
                    break;
                }

                ++position;
            }

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Both adapter checks are separate ifs, so an adapter matching both types has changeCursor
            // called twice.
            if(this.fragment.adapter != null) {
                if(this.fragment.adapter instanceof EntityAdapter) {
                    ((EntityAdapter)this.fragment.adapter).changeCursor((Cursor)null, (List)null);
                }

                if(this.fragment.adapter instanceof ListAdapterBase) {
                    ((ListAdapterBase)this.fragment.adapter).changeCursor((Cursor)null, (List)null);
                }
            }

            // Hides the shared static bar, whichever instance's loader was reset.
            LnsListFragment.progressBar.setVisibility(View.GONE);
        }

        static class ResumedProgressBarShower implements Runnable {
            final EntitiesLoaderCallbacks callbacks;

            ResumedProgressBarShower(EntitiesLoaderCallbacks callbacks) {
                this.callbacks = callbacks;
            }

            @Override
            public void run() {
                // Shows the indeterminate progress bar only when the fragment's resumed flag is set.
                if(this.callbacks.fragment.resumed) {
                    LnsListFragment.progressBar.setVisibility(View.VISIBLE);
                    LnsListFragment.progressBar.setIndeterminate(true);
                }

            }
        }

        /**
         * Tapping anywhere on the overlay dismisses it the same way the confirm button does.
         */
        static class OverlayClickListener implements View.OnClickListener {
            final EntitiesLoaderCallbacks callbacks;

            OverlayClickListener(EntitiesLoaderCallbacks callbacks) {
                this.callbacks = callbacks;
            }

            @Override
            public void onClick(View view) {
                this.callbacks.hideFirstLaunchOverlay();
            }
        }

        /**
         * Confirm button listener; hiding also clears the first-launch flag so the overlay stays hidden
         * afterwards.
         */
        static class ConfirmButtonClickListener implements View.OnClickListener {
            final EntitiesLoaderCallbacks callbacks;

            ConfirmButtonClickListener(EntitiesLoaderCallbacks callbacks) {
                this.callbacks = callbacks;
            }

            @Override
            public void onClick(View view) {
                this.callbacks.hideFirstLaunchOverlay();
            }
        }
    }

    /**
     * Loads the categories for the bundle from reloadContent. It then either redirects the
     * fragment, to all entities or to the single category, or shows the categories in a
     * CategoryAdapter.
     */
    static class CategoriesLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<LnsCategory>> {
        final LnsListFragment fragment;

        CategoriesLoaderCallbacks(LnsListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadFinished(Loader<List<LnsCategory>> loader, List<LnsCategory> categories) {
            this.onCategoriesLoaded(loader, categories);
        }

        @Override
        public Loader<List<LnsCategory>> onCreateLoader(int id, Bundle bundle) {
            // Shows the progress bar on the UI thread, since the loader may be created from another
            // thread.
            this.fragment.getActivity().runOnUiThread(new ProgressBarShower(this));
            LnsCategory category = (LnsCategory)bundle.getParcelable("bundle_category");
            if(category != null) {
                // The category takes the fragment's current sort before the loader is built.
                category.setDefaultSort(this.fragment.sort);
            }

            // Unlike the entity loader, this loader gets no sort object directly; the sort only
            // reaches it through the category set above.
            return new CategoryLoader(this.fragment.getActivity(), this.fragment.getEventId(), bundle.getString("bundle_moduleId"), bundle.getString("bundle_categoryId"), category, bundle.getBoolean("bundle_category_with_fdid"));
        }

        public void onCategoriesLoaded(Loader<List<LnsCategory>> loader, List<LnsCategory> categories) {
            // Category results are dropped while an entity load is still running.
            if(!LnsListFragment.loading) {
                // When this check holds, the fragment reloads in the all-items mode instead of showing
                // the categories.
                if(LnsListFragment.hasNoCategoryToShow(this.fragment, categories)) {
                    // key_all is written into the arguments for good, so every later reload of
                    // this fragment goes straight to entities.
                    this.fragment.getArguments().putBoolean("key_all", true);
                    this.fragment.reloadContent();
                } else if(LnsListFragment.hasSingleCategory(this.fragment, categories)) {
                    // reload with the first category selected
                    Bundle arguments = this.fragment.getArguments();
                    // categories.get(0) requires a non-empty list; this branch relies on the hasSingleCategory
                    // check guaranteeing one.
                    arguments.putParcelable("key_category", categories.get(0));
                    arguments.putString("key_category_id", categories.get(0).getId());
                    // With key_all false and no filters or search, the reload asks for categories
                    // again, now under the chosen category, and that result is judged by these
                    // same checks.
                    arguments.putBoolean("key_all", false);
                    this.fragment.reloadContent();
                } else {
                    com.emilsjolander.components.stickylistheaders.e_2 wrappedAdapter = this.fragment.listView.getWrappedAdapter();
                    if(wrappedAdapter instanceof ListAdapterBase) {
                        // Any ListAdapterBase on the list is adopted, even if it is not a CategoryAdapter;
                        // the check below then replaces it.
                        this.fragment.adapter = wrappedAdapter;
                    }

                    // Builds a new CategoryAdapter unless the current one is already attached and of that
                    // type; otherwise only its data is updated.
                    if(this.fragment.adapter == null || wrappedAdapter != this.fragment.adapter || !(this.fragment.adapter instanceof CategoryAdapter)) {
                        // Hidden before the adapter is built, so the fade-in starts from fully
                        // transparent.
                        this.fragment.listView.setAlpha(0.0F);
                        this.fragment.adapter = new CategoryAdapter(this.fragment.getActivity(), categories, this.fragment.getModuleButton(), (LnsModuleQueries)this.fragment.getModuleQueries(), this.fragment.getModule().getLnsSettings());
                        // As with entities, the new adapter is attached only when animations are enabled.
                        if(this.fragment.isAnimationsEnabled()) {
                            ObjectAnimator.ofFloat(this.fragment.listView, "alpha", new float[]{1.0F}).setDuration(220L).start();
                            this.fragment.listView.setAdapter(this.fragment.adapter);
                            this.fragment.listView.setEmptyView(this.fragment.emptyView);
                            this.fragment.applyListStyle(this.fragment.listView);
                        }
                    } else {
                        ((CategoryAdapter)this.fragment.adapter).update(categories, (String)null);
                    }

                    // Switches item taps to category handling, replacing any entity listener from
                    // an earlier load.
                    this.fragment.listView.setOnItemClickListener(new LnsListItemClickListener(this.fragment));
                    // Rebuilds the options menu after every category result that is shown.
                    this.fragment.getActivity().invalidateOptionsMenu();
                    this.fragment.refreshHeader();
                    // Hides the progress bar, and shows filters for a non-empty list, only when the
                    // fragment is resumed.
                    if(this.fragment.resumed) {
                        LnsListFragment.progressBar.setVisibility(View.GONE);
                        if(this.fragment.getModule().getLnsSettings().getFilters() != null && this.fragment.adapter.getCount() > 0) {
                            this.fragment.filtersView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }

        @Override
        public void onLoaderReset(Loader<List<LnsCategory>> loader) {
            // Hides the shared static bar, whichever instance's loader was reset.
            LnsListFragment.progressBar.setVisibility(View.GONE);
        }

        static class ProgressBarShower implements Runnable {
            final CategoriesLoaderCallbacks callbacks;

            ProgressBarShower(CategoriesLoaderCallbacks callbacks) {
                this.callbacks = callbacks;
            }

            @Override
            public void run() {
                // Unlike the entity path, this shows the bar even when the fragment is not
                // resumed.
                LnsListFragment.progressBar.setVisibility(View.VISIBLE);
                LnsListFragment.progressBar.setIndeterminate(true);
            }
        }
    }

    /**
     * Runs on the thread started in onResume and uses the fragment only to read its event id.
     */
    static class PendingUpdateApplier implements Runnable {
        final LnsListFragment fragment;

        PendingUpdateApplier(LnsListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Applies the update held for this fragment's event.
            Application.getInstance().applyPendingUpdate(this.fragment.getEventId());
        }
    }
}
