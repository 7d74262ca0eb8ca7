/*
 * Shows the categories of one media type and opens a category's media inside this page.
 * newInstance stores the page state and media type as arguments. The base class's load task calls
 * releaseResources to fetch the categories, then onLoadFinished binds them to the list. A tap
 * builds a movies, files or pictures list for the chosen category and puts it in the child
 * container on the child back stack, so Back returns to the categories.
 */
package com.alsadex.modules.media.categories;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.jfhod.R;
import com.alsadex.lns.data.MediaSource;
import com.alsadex.models.CategoryMedia;
import com.alsadex.modules.media.MediaBaseFragment;
import com.alsadex.modules.media.MediaPageState;
import com.alsadex.modules.media.MediaPagerAdapter;
import com.alsadex.modules.media.files.FilesListFragment;
import com.alsadex.modules.media.movies.MoviesListFragment;
import com.alsadex.modules.media.pictures.PicturesListFragment;

/**
 * Page of the media screen listing the categories of one media type; a category opens its media
 * over the list (child back stack, popped by the pager adapter on Back).
 */
public class CategoriesMediaListFragment extends MediaBaseFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_PAGE_STATE = "args_page_state";
    private static final String ARG_MEDIA_TYPE = "args_media_type";

    private ListView listView;
    private View emptyView;
    private CategoriesAdapter adapter;

    /**
     * pagerAdapter is not stored. Only the module id, page state and media type go into the
     * arguments, so they are restored with the fragment.
     */
    public static CategoriesMediaListFragment newInstance(String moduleId, MediaPagerAdapter pagerAdapter,
                                                          MediaPageState pageState, String mediaType) {
        Bundle args = MediaBaseFragment.createArguments(moduleId);
        args.putSerializable(ARG_PAGE_STATE, pageState);
        args.putString(ARG_MEDIA_TYPE, mediaType);
        CategoriesMediaListFragment fragment = new CategoriesMediaListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These three overrides turn off the base class's root handling, adverts and background for
     * this page.
     */
    @Override
    protected boolean isRootFragment() {
        return false;
    }

    @Override
    protected boolean shouldShowAdverts() {
        return false;
    }

    @Override
    protected boolean shouldShowBackground() {
        return false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_media_categories;
    }

    /**
     * Binds the list and the empty view that onLoadFinished attaches once data arrives.
     */
    @Override
    protected void findAdvertViews(View rootView) {
        super.findAdvertViews(rootView);
        listView = (ListView) rootView.findViewById(R.id.listView_list);
        emptyView = rootView.findViewById(android.R.id.empty);
    }

    /**
     * The data model must be a MediaSource. The categories are listed for the media type saved by
     * newInstance, and the result becomes the data passed to onLoadFinished.
     */
    @Override
    protected Object releaseResources() {
        return ((MediaSource) getDataModel()).listCategories(getArguments().getString(ARG_MEDIA_TYPE));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLoadFinished(Object data) {
        // The first load creates the adapter. Later loads hand the new list to the same adapter,
        // so the list view keeps a single adapter across reloads.
        if (adapter == null) {
            adapter = new CategoriesAdapter(getActivity(), (java.util.List<CategoryMedia>) data, getViewModel());
        } else {
            adapter.setCategories((java.util.List<CategoryMedia>) data);
        }
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's category list when the fragment is destroyed. The adapter itself
        // stays in the field.
        if (adapter != null) {
            adapter.setCategories(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryMedia category = adapter.getCategory(position);
        // The new page starts at index 0 and is scoped to the tapped category's id.
        MediaPageState pageState = new MediaPageState(0, category.getId());
        String mediaType = getArguments().getString(ARG_MEDIA_TYPE);
        // The module id for the child page is the value returned by pauseAdverts.
        String moduleId = pauseAdverts();
        Fragment fragment;
        // "movie" opens movies and "other" opens files. Any other value, including a missing
        // argument, opens pictures.
        if ("movie".equals(mediaType)) {
            fragment = MoviesListFragment.newInstance(moduleId, pageState);
        } else if ("other".equals(mediaType)) {
            fragment = FilesListFragment.newInstance(moduleId, pageState);
        } else {
            fragment = PicturesListFragment.newInstance(moduleId, pageState);
        }
        // The tag and back stack name are both "media#" plus the id; for id 12 both are
        // "media#12". The back stack entry lets Back pop this page and show the categories again.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.media_category_container, fragment, "media#" + category.getId())
                .addToBackStack("media#" + category.getId())
                .commit();
    }
}
