package com.alsadex.modules.lns.list;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import com.alsadex.Application;
import com.alsadex.common.records.TimestampHolder;
import com.alsadex.jfhod.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.details.LnsArgs;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.list.items.OnStarToggleListener;
import com.alsadex.services.instantane.TrafficLightsService;
import com.alsadex.utils.BooleanUtils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List of an LNS module: its categories (CategoryLoader, LnsListFragment$7) or its entities
 * (EventCursorLoader, LnsListFragment$6), in sections after the chosen sort. Arguments: key_lns_module_id,
 * key_category_id, key_category, key_all (entities of the category), key_visit_first (my visit only),
 * key_sort_id, key_filters (category ids separated by ';').
 */
public class LnsListFragment extends GELnsBasicFragment implements OnStarToggleListener {

    private static final int LOADER_ENTITIES = 1;
    private static final int LOADER_CATEGORIES = 2;

    static boolean loading;
    static ProgressBar progressBar;
    /**
     * Set while an entity page opened from a list is shown, so a list with a single entity does
     * not open it again; a new list clears it, as the page may have been left without back.
     */
    public static boolean detailsVisible;

    LnsSort sort;
    StickyListHeadersListView listView;
    ListAdapter adapter;
    List<String> queryFlags;
    View emptyView;
    View filtersView;
    View firstLaunchOverlay;
    boolean resumed;
    private String searchQuery;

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

    public static LnsListFragment newInstanceForCategory(String moduleId, String categoryId, LnsCategory category,
                                                         boolean all, boolean visitFirst, String tagId) {
        return newInstance(createArguments(moduleId, categoryId, category, all, visitFirst, null, tagId));
    }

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
        String sortId = getArguments().getString("key_sort_id");
        LnsCategory category = getArguments().getParcelable("key_category");
        if (TextUtils.isEmpty(sortId) && category != null) {
            sortId = category.getDefaultSortId();
        }
        LnsListFragment$4 matcher = new LnsListFragment$4(this);
        List<LnsSort> sorts = getModule().getLnsSortList();
        for (LnsSort s : sorts) {
            if ((sortId != null && matcher.matches(s, sortId))
                    || (sortId == null && Boolean.TRUE.equals(s.getDefaultSort()))) {
                sort = s;
            }
        }
        if (sort == null && !sorts.isEmpty()) {
            sort = sorts.get(0);
        }
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    @Override
    protected void bindViews(View view) {
        listView = (StickyListHeadersListView) view.findViewById(R.id.listView_list);
        emptyView = view.findViewById(android.R.id.empty);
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
        reloadContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (Application.getInstance().isUpdateReady(getEventId())) {
            new Thread(new LnsListFragment$8(this)).start();
        }
        if (BooleanUtils.isTrue(getModule().getLnsSettings().getLightStatus())) {
            TrafficLightsService.start(getActivity(), getEventId(), getModuleId());
        }
    }

    /**
     * The live status lights were fetched (TrafficLightsService): the list shows them.
     */
    public void onEventMainThread(TimestampHolder event) {
        reloadContent();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    /**
     * A list closed before its entities have loaded gives up its load: the next list is not skipped.
     */
    @Override
    public void onDestroy() {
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
        Bundle args = getArguments();
        LnsCategory category = args.getParcelable("key_category");
        String type = category == null ? null : category.getType();
        Bundle b = new Bundle();
        b.putString("bundle_moduleId", getModuleId());
        b.putString("bundle_search", searchQuery);
        b.putString("bundle_categoryId", args.getString("key_category_id"));
        b.putParcelable("bundle_category", category);
        b.putBoolean("bundle_only_myvisit", args.getBoolean("key_visit_first") || "visit".equals(type));
        b.putBoolean("bundle_only_highlight", "highlight".equals(type));
        b.putBoolean("bundle_whats_now", "now".equals(type));
        b.putString("bundle_filters_categories_id", args.getString("key_filters"));
        b.putBoolean("bundle_category_with_fdid", category != null && category.getIdFieldDescription() != null);

        LoaderManager loaderManager = getLoaderManager();
        if (args.getBoolean("key_all") || args.getBoolean("key_visit_first") || args.getString("key_filters") != null
                || !TextUtils.isEmpty(searchQuery)) {
            loaderManager.destroyLoader(LOADER_CATEGORIES);
            loaderManager.restartLoader(LOADER_ENTITIES, b, new LnsListFragment$6(this)).forceLoad();
        } else {
            loaderManager.destroyLoader(LOADER_ENTITIES);
            loaderManager.restartLoader(LOADER_CATEGORIES, b, new LnsListFragment$7(this)).forceLoad();
        }
    }

    void refreshHeader() {
        if (isRootFragment() && isResumed()) {
            updateActionBar();
        }
    }

    boolean isAnimationsEnabled() {
        return getActivity() != null && !isDetached();
    }

    void applyListStyle(StickyListHeadersListView list) {
        list.setDivider(null);
        list.setDividerHeight(0);
        restoreScrollPosition(list);
    }

    void scrollTo(int position, int offset) {
        setScrollPosition(position, offset);
    }

    String getModuleKey() {
        return getModuleId();
    }

    void onCursorItemClick(Cursor cursor) {
        Bundle args = LnsArgs.createArgumentsForId(getModuleId(), LnsCursorColumns.readId(cursor));
        if (args != null) {
            detailsVisible = true;
            ((GEMainActivity) getActivity()).addFragment(LnsDetailsFragment.newInstance(args), "lns_det");
        }
    }

    /**
     * No category to show (or only the "all" one): the list reloads with every entity.
     */
    static boolean access$2100(LnsListFragment fragment, List<LnsCategory> categories) {
        return categories == null || categories.isEmpty()
                || (categories.size() == 1 && "all".equals(categories.get(0).getType()));
    }

    /**
     * A single category is opened at once.
     */
    static boolean access$2400(LnsListFragment fragment, List<LnsCategory> categories) {
        return categories.size() == 1;
    }

    /**
     * A list of a single entity is replaced by the entity's page; its load is over.
     */
    static void access$2300(LnsListFragment fragment, Cursor cursor) {
        loading = false;
        if (!detailsVisible) {
            new Handler(Looper.getMainLooper()).post(new LnsListFragment$5(fragment, cursor));
        }
    }

    static void access$2000(LnsListFragment fragment, Cursor cursor) {
        fragment.onCursorItemClick(cursor);
    }

    @Override
    public void onStarToggled(String uuid, FlipImageView view) {
        if (getArguments().getBoolean("key_visit_first")) {
            reloadContent();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        GEBaseActivity activity = (GEBaseActivity) getActivity();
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
                    if (TextUtils.isEmpty(newText) && !TextUtils.isEmpty(searchQuery)) {
                        search(null);
                    }
                    return false;
                }
            });
            MenuItemCompat.setActionView(searchItem, searchView);
        }
        List<LnsSort> sorts = getModule().getLnsSortList();
        if (isSortEnabled() && sorts.size() > 1) {
            SubMenu sortMenu = menu.addSubMenu(0, R.id.menu_sort, 0, R.string.sort);
            for (int i = 0; i < sorts.size(); i++) {
                sortMenu.add(R.id.menu_sort, i, i, sorts.get(i).getName()).setChecked(sorts.get(i) == sort);
            }
            sortMenu.setGroupCheckable(R.id.menu_sort, true, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == R.id.menu_sort) {
            sort = getModule().getLnsSortList().get(item.getItemId());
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
        searchQuery = TextUtils.isEmpty(query) ? null : query.trim();
        queryFlags = searchQuery == null ? null : Arrays.asList(searchQuery.split("\\s+"));
        reloadContent();
    }
}
