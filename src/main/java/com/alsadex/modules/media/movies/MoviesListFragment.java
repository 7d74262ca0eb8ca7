/*
 * Shows the movie media for one page type in a grid and hands a tapped movie's path to whichever
 * app can view it. newInstance stores the page type in the arguments, and onCreateView reads it
 * back. loadAdverts then uses it to run the lazy "movie" query and to look up the category whose
 * name titles the page. loadAdverts relies on the grid and title block found in findAdvertViews.
 * The adapter owns the lazy list until onDestroy passes it null, which closes it. Opening the page
 * and tapping a movie each send tracking events.
 */
package com.alsadex.modules.media.movies;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.home.button.NullButton;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.MediaSource;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.modules.media.MediaBaseFragment;
import com.alsadex.modules.media.MediaPageState;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;

import de.greenrobot.dao.query.LazyList;

public class MoviesListFragment extends MediaBaseFragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private MoviesAdapter adapter;
    private MediaPageState mediaListType;
    private CategoryMedia category;

    private TitleBlock titleBlock;


    public static MoviesListFragment newInstance(String eventId, MediaPageState type) {
        MoviesListFragment fragment = new MoviesListFragment();
        Bundle args = MediaBaseFragment.createArguments(eventId);
        // The page type goes under key_type, and onCreateView must read it back with the same key.
        args.putSerializable("key_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRootFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read on each view creation, so loadAdverts has the type without any
        // saved state.
        mediaListType = (MediaPageState) getArguments().getSerializable("key_type");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findAdvertViews(View root) {
        super.findAdvertViews(root);
        gridView = (GridView) root.findViewById(R.id.pictures_galery);
        titleBlock = (TitleBlock) root.findViewById(R.id.titleBlock);
        titleBlock.setDesign(NullButton.getInstance());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the grid's default press and selection highlight with this drawable.
        gridView.setSelector(ContextCompat.getDrawable(getActivity(), R.drawable.global_card_foreground));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_media_movies;
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    @Override
    protected void loadAdverts() {
        super.loadAdverts();
        gridView.setOnItemClickListener(this);
        // The lazy list holds an open cursor, which the adapter closes when its data is replaced.
        LazyList<Media> medias = ((MediaSource) getDataModel()).listMedia(mediaListType.getName(), "movie");
        adapter = new MoviesAdapter(getActivity(), medias, getViewModel());
        category = ((MediaSource) getDataModel()).getCategory(mediaListType.getName());
        gridView.setAdapter(adapter);
        // Without a matching category, the title text is left as it is.
        if (category != null) {
            titleBlock.setTextView1(category.getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is null if loadAdverts never ran; otherwise setMedias(null) closes the
        // cursor-backed list.
        if (null != adapter) {
            adapter.setMedias(null);
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        StatsTracker.getInstance().trackMediaVideos(getEventId());
        XitiTracker.getInstance(getActivity()).sendPageStatWithSection("8", "Videos", "Accueil");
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Media media = adapter.getMedia(position);

        XitiTracker.getInstance(getActivity()).sendPageStatWithSubsection("8", "Videos", "Zoom", media.getName());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The path is parsed as a URI and sent as ACTION_VIEW data, so the system picks the player
        // from it.
        intent.setData(Uri.parse(media.getPath()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app can play this video; nothing is opened.
        }

    }
}
