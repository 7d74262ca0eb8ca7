/*
 * Pager adapter that builds one media list page per type string. Each position owns a
 * MediaPageState that is created on first request and kept in pageStates, so a page rebuilt after
 * its fragment is gone reopens with the same state. The state's top type picks either a categories
 * list (1) or a list of the media themselves (0). Fragments already held by the fragment manager
 * under the position's tag are reused as they are. currentPosition, set by the hosting fragment,
 * tells popChildBackStack which page to act on.
 */
package com.alsadex.modules.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.cards.TaggedFragmentPagerAdapter;
import com.alsadex.lns.data.MediaSource;
import com.alsadex.models.MediaModule;
import com.alsadex.modules.media.categories.CategoriesMediaListFragment;
import com.alsadex.modules.media.files.FilesListFragment;
import com.alsadex.modules.media.movies.MoviesListFragment;
import com.alsadex.modules.media.pictures.PicturesListFragment;

import java.util.ArrayList;
import java.util.List;

public class MediaPagerAdapter extends TaggedFragmentPagerAdapter {

    /**
     * Indexed by position; an entry may be null until that page is first built.
     */
    private List<MediaPageState> pageStates;
    private List<String> pageTypes;
    private MediaSource provider;
    private MediaModule module;
    private int currentPosition;

    public MediaPagerAdapter(FragmentManager fm, List<String> pageTypes, MediaSource provider, MediaModule module) {
        super(fm);
        this.module = module;
        this.provider = provider;
        this.pageTypes = pageTypes;
        this.currentPosition = 0;
        this.pageStates = new ArrayList<MediaPageState>();
    }

    @Override
    public Fragment getFragment(int position) {
        String contentType;
        Fragment fragment = getFragmentManager().findFragmentByTag(getFragmentTag(position));

        // A reused fragment keeps its own state, and nothing below runs for it.
        if (fragment != null) {
            return fragment;
        }

        MediaPageState pageState = null;
        // pageStates grows by add, padded with nulls so its indices stay aligned with
        // positions.
        if(pageStates.size() > position) {
            pageState = pageStates.get(position);
        }

        // type 1 lists categories, type 0 lists the media themselves
        if(pageState == null) {
            // The categories view is chosen when the provider has category media for this type.
            if(provider.hasCategoryMedia(pageTypes.get(position))) {
                pageState = new MediaPageState(1, null);
            } else {
                pageState = new MediaPageState(0, null);
            }

            // With an empty list and position 2, the loop adds two nulls and then the state, so
            // the state lands at index 2.
            if(pageStates.size() > position) {
                pageStates.set(position, pageState);
            } else {
                while (pageStates.size() < position) {
                    pageStates.add(null);
                }
                pageStates.add(pageState);
            }
        }

        // The top of the state's type stack decides, so a type pushed later changes what a rebuilt
        // page shows; any other type value leaves fragment null.
        if(pageState.getType() == 1) {
            fragment = CategoriesMediaListFragment.newInstance(provider.getModuleId(), this, pageState, pageTypes.get(position));
        } else if(pageState.getType() == 0) {
            contentType = pageTypes.get(position);
            // Content types other than the three named ones fall back to the categories list.
            if (contentType.equals("picture")) {
                fragment = PicturesListFragment.newInstance(provider.getModuleId(), pageState);
            } else if (contentType.equals("movie")) {
                fragment = MoviesListFragment.newInstance(provider.getModuleId(), pageState);
            } else if (contentType.equals("other")) {
                fragment = FilesListFragment.newInstance(provider.getModuleId(), pageState);
            } else {
                fragment = CategoriesMediaListFragment.newInstance(provider.getModuleId(), this, pageState, pageTypes.get(position));
            }
        }

        return fragment;
    }

    public boolean popChildBackStack() {

        Fragment fragment = getFragmentManager().findFragmentByTag(getFragmentTag(currentPosition));

        // A fragment without a view is not popped, and false is returned.
        if (fragment != null && fragment.getView() != null) {
            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            if (childFragmentManager.getBackStackEntryCount() > 0) {
                childFragmentManager.popBackStack();
                // true reports that one entry was popped from the current page.
                return true;
            }
        }

        return false;
    }

    @Override
    public int getCount() {
        // A null type list yields no pages.
        return pageTypes == null ? 0 : pageTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The three known types map to the module's configured names; any other type is shown as
        // its raw string.
        return (pageTypes.get(position).equals("picture") ? module.getPictureName() : (pageTypes.get(position).equals("movie") ? module.getMovieName() : (pageTypes.get(position).equals("other") ? module.getFileName() : pageTypes.get(position))));
    }

    @Override
    public int getItemPosition(Object object) {
        // Existing pages are always reported as unchanged, so notifyDataSetChanged never removes
        // or moves them.
        return POSITION_UNCHANGED;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }
}
