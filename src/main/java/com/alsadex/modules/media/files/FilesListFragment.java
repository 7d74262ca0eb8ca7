/*
 * Shows the media of type "other" for one page type as a list and opens a tapped file in another
 * app. The page type comes from the fragment arguments and is read in onCreateView. It then keys
 * both the lazy media query and the category lookup made in loadAdverts. loadAdverts also needs
 * the list, the empty view and the title block found in findAdvertViews. The lazy list stays open
 * in the adapter until onDestroy passes it null, which closes it. Opening the page and tapping a
 * file each send tracking events.
 */
package com.alsadex.modules.media.files;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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

public class FilesListFragment extends MediaBaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private MediaPageState mediaListType;
    private FilesAdapter adapter;
    private CategoryMedia category;

    private TitleBlock titleBlock;
    private View emptyView;


    /**
     * Stores the page type under key_media_list_type, next to the event-id arguments built by the
     * base class; onCreateView reads it back under the same key.
     */
    public static FilesListFragment newInstance(String eventId, MediaPageState type) {
        FilesListFragment fragment = new FilesListFragment();
        Bundle args = MediaBaseFragment.createArguments(eventId);
        args.putSerializable("key_media_list_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean retainInstanceEnabled() {
        return false;
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    @Override
    protected boolean isRootFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read each time a view is built, so loadAdverts has the type without
        // any saved state.
        mediaListType = (MediaPageState) getArguments().getSerializable("key_media_list_type");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findAdvertViews(View root) {
        super.findAdvertViews(root);
        listView = (ListView) root.findViewById(R.id.pictures_galery);
        emptyView = root.findViewById(android.R.id.empty);
        titleBlock = (TitleBlock) root.findViewById(R.id.titleBlock);
        titleBlock.setDesign(NullButton.getInstance());
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_media_files;
    }

    @Override
    protected void loadAdverts() {
        super.loadAdverts();
        listView.setOnItemClickListener(this);
        // The query result is a lazy list over an open cursor; the adapter takes ownership of it
        // and closes it when its data is replaced.
        LazyList<Media> medias = ((MediaSource) getDataModel()).listMedia(mediaListType.getName(), "other");
        adapter = new FilesAdapter(getActivity(), medias, getViewModel());
        category = ((MediaSource) getDataModel()).getCategory(mediaListType.getName());
        listView.setAdapter(adapter);
        // When no media match, the empty view is shown in place of the list.
        listView.setEmptyView(emptyView);
        // A missing category leaves the title block text unchanged.
        if (category != null) {
            titleBlock.setTextView1(category.getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter stays null if loadAdverts never ran; otherwise passing null closes the lazy
        // list.
        if (null != adapter) {
            adapter.setMedias(null);
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        StatsTracker.getInstance().trackMediaFiles(getEventId());
        XitiTracker.getInstance(getActivity()).sendPageStatWithSection("8", "Autres", "Accueil");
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        Media media = adapter.getMedia(position);
        XitiTracker.getInstance(getActivity()).sendPageStatWithSubsection("8", "Autres", "Zoom", media.getName());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The stored path is used as the ACTION_VIEW data URI, so the system chooses the receiving
        // app from that data.
        intent.setData(Uri.parse(media.getPath()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app can view this file; nothing is opened.
        }

    }
}
