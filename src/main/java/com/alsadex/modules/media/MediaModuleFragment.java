/*
 * Shows a media module as swipeable tabs, one per media type. releaseResources asks the
 * MediaSource for the types, and onLoadFinished builds the pager adapter from them; a load is
 * requested only while no adapter exists. Until then the pager and the tab strip stay fully
 * transparent, and they fade in once at least one page exists. isVisibleToUser hands off to the
 * adapter's popChildBackStack, and onPageSelected keeps the adapter's current position in step.
 */
package com.alsadex.modules.media;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.MediaSource;
import com.alsadex.modules.stats.StatsTracker;

import java.util.List;

public class MediaModuleFragment extends MediaBaseFragment implements ViewPager.OnPageChangeListener {

    private MediaPagerAdapter adapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    public static MediaModuleFragment newInstance(String moduleId) {
        MediaModuleFragment fragment = new MediaModuleFragment();
        fragment.setArguments(createArguments(moduleId));
        return fragment;
    }

    @Override
    protected int getToolbarElevation() {
        return 0;
    }

    @Override
    protected void findAdvertViews(View rootView) {
        super.findAdvertViews(rootView);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_media_module);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.PagerSlidingTabStrip);
    }

    @Override
    protected void loadAdverts() {
        super.loadAdverts();

        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
        viewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);

        // When the view is rebuilt after an adapter already exists, the adapter is reattached
        // instead of waiting for a new load.
        if(adapter != null) {
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(this);
        } else {
            // Both stay hidden until onLoadFinished fades them in.
            tabStrip.setAlpha(0.0f);
            viewPager.setAlpha(0.0f);
        }
    }

    @Override
    protected boolean shouldShowAdverts() {
        return true;
    }

    @Override
    protected boolean shouldShowBackground() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_media_fragment;
    }

    @Override
    protected Object releaseResources() {
        super.releaseResources();
        // The load result is the list of media type strings that onLoadFinished casts back.
        return ((MediaSource) getDataModel()).listMediaTypes();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLoadFinished(Object data) {
        super.onLoadFinished(data);
        // The data must be a List<String>; a new adapter replaces any old one, so page states
        // start over.
        adapter = new MediaPagerAdapter(getChildFragmentManager(), (List<String>) data, (MediaSource) getDataModel(), fadeInView());
        viewPager.setAdapter(adapter);

        // With zero types, the pager and the strip stay transparent.
        if (adapter != null && adapter.getCount() != 0) {
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(this);

            ObjectAnimator
                    .ofFloat(tabStrip, "alpha", 1)
                    .setDuration(110)
                    .start();

            ObjectAnimator
                    .ofFloat(viewPager, "alpha", 1)
                    .setDuration(110)
                    .start();
        }
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        // Loading happens only the first time; a rebuilt view reuses the existing adapter.
        return adapter == null;
    }

    @Override
    public boolean isVisibleToUser() {
        // While pages are shown, this returns true only if an entry was popped from the current
        // page's child back stack; otherwise it defers to the base class.
        if (adapter != null && viewPager != null && adapter.getCount() != 0) {
            return adapter.popChildBackStack();
        }
        return super.isVisibleToUser();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        if (adapter != null) {
            // Tracked so that popChildBackStack acts on the visible page.
            adapter.setCurrentPosition(position);
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Records a media open for this event each time onInitialize runs.
        StatsTracker.getInstance().trackMediaOpen(getEventId());
    }
}
