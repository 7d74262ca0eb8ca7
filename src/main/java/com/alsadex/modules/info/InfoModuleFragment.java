/*
 * Builds the info module's pager once the data has loaded. It records which of the two pages
 * exist, description and partners, in a list, and the adapter maps each pager position onto that
 * list. The tab strip follows the pager and is hidden unless there is more than one page.
 */
package com.alsadex.modules.info;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsadex.common.cards.TaggedFragmentPagerAdapter;
import com.alsadex.home.button.InfoButton;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.InfoModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.info.description.DescFragment;
import com.alsadex.modules.info.partners.PartnersListFragment;
import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The event info module: a tab for the description and one for the partners, each shown when the
 * event has it.
 */
public class InfoModuleFragment extends GEBasicFragment<InfoModule, InfoButton> {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    public int getLayoutResource() {
        return R.layout.module_info_fragment;
    }

    @Override
    protected InfoModule createDataModel() {
        return InfoModule.getInstance();
    }

    @Override
    protected InfoButton createViewModel() {
        return InfoButton.getInstance();
    }

    @Override
    protected int getToolbarElevation() {
        return 0;
    }

    @Override
    protected void findAdvertViews(View rootView) {
        super.findAdvertViews(rootView);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_info_module);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.PagerSlidingTabStrip);
    }

    @Override
    protected String getTitleString() {
        return getDataModel().getName();
    }

    @Override
    protected void onLoadFinished(Object data) {
        final InfoModule module = getDataModel();
        // Page codes: 0 is the description, 1 the partners. With only partners the list is [1], so
        // position 0 shows the partners page and its title.
        final List<Integer> pages = new ArrayList<Integer>();
        if (module.hasDescription()) {
            pages.add(0);
        }
        if (module.hasPartners()) {
            pages.add(1);
        }
        viewPager.setAdapter(new TaggedFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getFragment(int position) {
                // The position indexes the pages list, not the code itself, so missing pages leave
                // no gaps.
                return pages.get(position) == 0 ? new DescFragment() : new PartnersListFragment();
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position) == 0 ? module.getDescriptionName() : module.getPartnersName();
            }
        });
        tabStrip.setViewPager(viewPager);
        // With one page, or none and an empty pager, the tabs are hidden.
        tabStrip.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
