/*
 * Shows the pictures of one media category in a grid and opens a full-screen gallery on tap.
 * newInstance stores the list type in the arguments, and onCreateView reads it back.
 * findAdvertViews binds the grid, empty view and title block, and loadAdverts fills the grid from
 * the data model. The adapter's list is closed through replaceMedia(null) when the fragment is
 * destroyed.
 */
package com.alsadex.modules.media.pictures;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.MediaSource;
import com.alsadex.home.button.NullButton;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.modules.media.MediaBaseFragment;
import com.alsadex.modules.media.MediaPageState;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

public class PicturesListFragment extends MediaBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Argument key for the MediaPageState whose name selects the category.
     */
    private static final String LIST_TYPE = "key_media_list_type";
    private View emptyView;
    private PicturesAdapter adapter;
    private GridView gridView;
    private MediaPageState listType;
    private TitleBlock titleBlock;
    private CategoryMedia category;

    public static PicturesListFragment newInstance(String arg, MediaPageState listType) {
        final PicturesListFragment f = new PicturesListFragment();

        Bundle args;
        // Base arguments come from MediaBaseFragment, and the list type is added to them.
        args = MediaBaseFragment.createArguments(arg);
        args.putSerializable(LIST_TYPE, listType);

        f.setArguments(args);
        return f;
    }

    @Override
    protected boolean isRootFragment() {
        return false;
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here so listType is set before loadAdverts asks the data model for that category.
        listType = (MediaPageState) getArguments().getSerializable(LIST_TYPE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findAdvertViews(View rootView) {
        // FINDVIEWS
        super.findAdvertViews(rootView);
        gridView = (GridView) rootView.findViewById(R.id.pictures_galery);
        emptyView = rootView.findViewById(android.R.id.empty);
        titleBlock = (TitleBlock) rootView.findViewById(R.id.titleBlock);
        // CUSTOMIZE
        titleBlock.setDesign(NullButton.getInstance());

        gridView.setNumColumns(getResources().getInteger(R.integer.gridview_pictures_num_columns));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_media_pictures;
    }

    @Override
    protected void loadAdverts() {
        super.loadAdverts();
        gridView.setOnItemClickListener(this);
        // GET ADAPTER
        LazyList<Media> medias = ((MediaSource) getDataModel()).listMedia(listType.getName(), "picture");
        adapter = new PicturesAdapter(getActivity(), medias, getViewModel());
        // DISPLAY ADAPTER
        category = ((MediaSource) getDataModel()).getCategory(listType.getName());
        gridView.setAdapter(adapter);
        // The empty view stands in for the grid while the adapter has no items.
        gridView.setEmptyView(emptyView);
        // The title is left unchanged when the category is not found.
        if (category != null)
            titleBlock.setTextView1(category.getName());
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Media media = adapter.getMedia(position);
        XitiTracker.getInstance(getActivity()).sendPageStatWithSubsection(
                "8", "Autres", "Zoom", media.getName());

        // Every item's path goes to the gallery, with the tapped position as the first one shown.
        String[] urls = buildMediaPaths(adapter.getMediaList());
        startActivity(GEGalleryActivity.createIntent(getActivity(), ((NullButton) getViewModel()).getDisplayTitle(), urls, position,
                false, false, ((NullButton) getViewModel()).getDisplayTitle()));
    }

    /**
     * Joins each item's path and name with the U+001D group separator, using an empty name in
     * place of null. For path p and a null name, the entry is p followed by the separator. Returns
     * null for a null list.
     */
    private String[] buildMediaPaths(List<Media> mediaList) {
        if (mediaList == null) return null;
        String[] urls = new String[mediaList.size()];
        int i = 0;
        for (Media m : mediaList) {
            urls[i++] = m.getPath() + '\u001D'
                    + (m.getName() == null ? "" : m.getName());
        }
        return urls;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The column count is a resource, so it is read again because the new configuration may
        // give another value.
        gridView.setNumColumns(getResources().getInteger(R.integer.gridview_pictures_num_columns));
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null closes the current list if it is Closeable and empties the grid.
        if (adapter != null)
            adapter.replaceMedia(null);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        StatsTracker.getInstance().trackMediaPictures(getEventId());
        XitiTracker.getInstance(getActivity()).sendPageStatWithSection(
                "8", "Photos", "Accueil");
    }
}
