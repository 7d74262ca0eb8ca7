/*
 * Supplies one notes-list page per LNS module, titled with that module's name. A new list fragment
 * is built for the module at the requested position, keyed by the module's id.
 */
package com.alsadex.modules.myvisit.notes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.cards.TaggedFragmentPagerAdapter;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.lns.notes.list.LnsNotesListFragment;

import java.util.List;

/**
 * Pages of My Visit's notes: one list of annotated entities per LNS module.
 */
public class StatusDialogAdapter extends TaggedFragmentPagerAdapter {

    private final List<LnsModule> modules;

    public StatusDialogAdapter(FragmentManager fm, List<LnsModule> modules) {
        super(fm);
        this.modules = modules;
    }

    @Override
    public Fragment getFragment(int position) {
        return LnsNotesListFragment.newInstance(modules.get(position).getId());
    }

    @Override
    public int getCount() {
        // A null module list gives zero pages, so the pager shows nothing and never calls
        // getFragment or getPageTitle.
        return modules == null ? 0 : modules.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return modules.get(position).getName();
    }
}
