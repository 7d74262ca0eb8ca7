/*
 * Shows the current visit's notes as tabbed pages built from the visited modules, with an empty
 * view when there are none. releaseResources loads the visited modules into plans, and
 * onLoadFinished builds the pager adapter from them, so plans must be filled before the load
 * finishes. The title comes from the visit, which is fetched lazily from VisitModuleProvider.
 * onInitialize records the screen with both trackers.
 */
package com.alsadex.modules.myvisit.notes;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.VisitModuleProvider;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.VisitTheme;
import com.alsadex.models.LnsModule;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;

import java.util.List;

public class MyVisitNotesFragment extends GEBasicFragment {

    private Visit visit;
    private ViewPager pager;
    private PagerSlidingTabStrip tabStrip;
    private StatusDialogAdapter adapter;
    private View emptyView;
    private List<LnsModule> plans;

    /**
     * The view model is the shared VisitTheme returned by pauseAdverts.
     */
    @Override
    public DesignTheme createViewModel() {
        return pauseAdverts();
    }

    @Override
    public ModuleBase createDataModel() {
        // fadeInView casts the data model to VisitModuleProvider, so this must keep returning one.
        return getRepository();
    }

    @Override
    protected void findAdvertViews(View view) {
        super.findAdvertViews(view);
        pager = (ViewPager) view.findViewById(R.id.viewPager_module_myvisit_notes);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.PagerSlidingTabStrip);
        emptyView = view.findViewById(R.id.list_empty);
    }

    @Override
    protected void loadAdverts() {
        pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
        pager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);
        super.loadAdverts();
    }

    @Override
    protected String getTitleString() {
        Visit visit = fadeInView();
        // Gives an empty title when no visit is found.
        return visit == null ? "" : visit.getName();
    }

    @Override
    protected int getToolbarElevation() {
        return 0;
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
    protected Object releaseResources() {
        super.releaseResources();
        // Fills plans with the event's visited modules and returns null, so onLoadFinished
        // receives no data and reads the field instead.
        plans = new LnsModuleQueries(getEventId(), null).loadVisitedModules();
        return null;
    }

    @Override
    protected void onLoadFinished(Object data) {
        super.onLoadFinished(data);
        adapter = new StatusDialogAdapter(getChildFragmentManager(), plans);
        pager.setAdapter(adapter);
        // With zero pages only the empty view shows. Otherwise the strip is attached only after
        // setAdapter, because it builds its tabs from the pager's adapter.
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
            tabStrip.setVisibility(View.GONE);
        } else {
            tabStrip.setViewPager(pager);
            emptyView.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.VISIBLE);
        }
    }

    public Visit fadeInView() {
        // Caches the visit after the first lookup; a null result is looked up again on the next
        // call.
        if (visit == null) {
            visit = ((VisitModuleProvider) getDataModel()).getVisit(getEventId());
        }
        return visit;
    }

    public VisitTheme pauseAdverts() {
        return VisitTheme.getVisitTheme();
    }

    public VisitModuleProvider getRepository() {
        return VisitModuleProvider.getInstance();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_myvisit_notes_fragment;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        Visit visit = fadeInView();
        // A missing visit is tracked with a null id.
        String visitId = visit == null ? null : visit.getId();
        StatsTracker.getInstance().trackPollNote(getEventId(), visitId);
        XitiTracker.getInstance(getActivity()).sendPageStat("2", "Notes");
    }
}
