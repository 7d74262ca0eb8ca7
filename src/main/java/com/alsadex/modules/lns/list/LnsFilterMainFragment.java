/*
 * Hosts the filter screen: a toolbar with OK and Cancel above a circular reveal container that
 * holds stacked LnsFilterFragment levels. The first level is added once on a fresh creation.
 * showSubFilter replaces the current level and pushes the old one onto the child back stack.
 * Entering and leaving animate the reveal progress around a point near the lower right corner. OK
 * turns the stored "filtersCatIds" set into a new filtered LnsListFragment and then closes; Cancel
 * only closes, leaving the set as the filter levels wrote it.
 */
package com.alsadex.modules.lns.list;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alsadex.Application;
import com.alsadex.common.animation.AnimationInterpolators;
import com.alsadex.common.ui.views.CircularRevealLayout;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsCategory;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;

import java.util.ArrayList;
import java.util.Set;

public class LnsFilterMainFragment extends GELnsBasicFragment {

    private View toolbar;
    private View cancelButton;
    private View okButton;
    CircularRevealLayout revealLayout;

    public static LnsFilterMainFragment newInstance(String moduleId) {
        Bundle b = new Bundle();
        GELnsBasicFragment.putModuleId(moduleId, b);

        LnsFilterMainFragment f = new LnsFilterMainFragment();
        f.setArguments(b);

        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lns_filters_main_fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        addFilterFragment(savedInstanceState);

        return view;
    }

    @Override
    protected void initListeners() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.ge_actionbar_text_color));
        okButton.setOnClickListener(okClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        revealLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks so they do not reach the views behind the filter layout
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void addFilterFragment(Bundle savedInstanceState) {
        FragmentManager childFragmentManager = getChildFragmentManager();

        // After a configuration change the child manager restores its own fragments, so adding
        // only when there is no saved state and no back stack avoids a second first level.
        if (!(childFragmentManager.getBackStackEntryCount() > 0) &&
                savedInstanceState == null) {
            LnsFilterFragment lnsFilterFragment = LnsFilterFragment.newInstance(getModuleId(), null);
            // TRANSIT_NONE makes the first level use LnsFilterFragment's slide-in with its 150 ms
            // delay.
            childFragmentManager.beginTransaction()
                    .add(R.id.circularRevealLayout, lnsFilterFragment, "filter")
                    .setTransition(FragmentTransaction.TRANSIT_NONE)
                    .commit();
        }
    }

    public void showSubFilter(final LnsCategory category) {
        LnsFilterFragment fragment = LnsFilterFragment.newInstance(getModuleId(), category);
        // Replace plus addToBackStack lets a back press restore the previous level, with tag and
        // name "filter#" plus the id, e.g. "filter#a.1"; TRANSIT_FRAGMENT_OPEN slides the new
        // level in from the right and the old one out to the left.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.circularRevealLayout, fragment, "filter#" + category.getId())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack("filter#" + category.getId())
                .commit();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        toolbar = v.findViewById(R.id.toolbar);
        cancelButton = v.findViewById(R.id.toolbar_cancel);
        okButton = v.findViewById(R.id.toolbar_ok);
        revealLayout = (CircularRevealLayout) v.findViewById(R.id.circularRevealLayout);
        revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first callback so the center is set once, when the layout
                        // has its measured size.
                        revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // The offset from the right and bottom edges is fab_margin plus half of
                        // fab_size, e.g. 16 + 56/2 = 44, so a 400 by 800 layout centers the reveal
                        // at (356, 756).
                        float fabMarginRight = getResources().getDimension(R.dimen.fab_margin)+getResources().getDimension(R.dimen.fab_size)/2f;
                        revealLayout.setRevealCenter(revealLayout.getMeasuredWidth()-fabMarginRight,
                                revealLayout.getMeasuredHeight()-fabMarginRight);
                    }
                });
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clears items added by other fragments, so no menu actions show while the filters are
        // open.
        menu.clear();
    }

    @Override
    protected void cleanUp() {
        super.cleanUp();
    }

    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        Animation animation = new Animation(){

            @Override
            protected void applyTransformation(final float interpolatedTime, final Transformation t) {
                // Entering runs progress from 0 to 1 and leaving runs it from 1 down to 0;
                // fillAfter keeps the final value.
                float time = (!enter)
                        ? 1f - interpolatedTime
                        : interpolatedTime;
                CircularRevealLayout.REVEAL_PROGRESS.set(revealLayout, time);
            }
        };

        animation.setDuration(300);
        animation.setInterpolator(AnimationInterpolators.interpolator);
        animation.setFillAfter(true);

        if (!enter) {
            // Only the exit waits 150 ms before the reveal starts closing.
            animation.setStartOffset(150);
        }

        return animation;
    }

    private View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // applyFilters needs getActivity, so it runs before the pop.
            applyFilters();
            closeFilters();
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            closeFilters();
        }
    };

    final void applyFilters() {
        // Reads the set that the filter levels committed; a missing set gives an empty filter
        // list.
        Set<String> selectedCategories = Application.getInstance().getPrefs().getStringSet("filtersCatIds", null);
        ArrayList<String> filters = new ArrayList<>();
        if (selectedCategories != null) {
            for (String catId : selectedCategories)
                filters.add(catId);
        }
        // The new list is tagged "filters#" plus the module id, and the cast requires the host to
        // be a GEMainActivity.
        LnsListFragment fragment = LnsListFragment.newFilteredInstance(getModuleId(), filters);
        ((GEMainActivity) getActivity()).addFilteredFragment(fragment, "filters#" + getModuleId());
    }

    final void closeFilters() {
        // Pops the manager that holds this fragment, not the child stack of filter levels, so the
        // whole filter screen closes.
        getFragmentManager().popBackStack();
    }
}
