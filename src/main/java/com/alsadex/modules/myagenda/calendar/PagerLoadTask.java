/*
 * Rebuilds the agenda pager for the owner's selectedGroup. doInBackground creates a
 * DailyPagerAdapter, which reads the group's event dates. onPostExecute installs it on the owner's
 * pager and tab indicator and moves to its current day.
 */
package com.alsadex.modules.myagenda.calendar;

import com.alsadex.common.image.ThreadPoolAsyncTask;
import com.alsadex.modules.myagenda.pager.DailyPagerAdapter;

class PagerLoadTask extends ThreadPoolAsyncTask {
    final MyAgendaCalendarFragment owner;

    PagerLoadTask(MyAgendaCalendarFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadPagerAdapter((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showPager((DailyPagerAdapter) result);
    }

    protected DailyPagerAdapter loadPagerAdapter(Void... params) {
        return new DailyPagerAdapter(owner.getFragmentManager(),
                owner.selectedGroup, owner.viewPager);
    }

    /**
     * Replaces the owner's adapter, rebinds the indicator to the pager and jumps to the adapter's
     * current position.
     */
    protected void showPager(DailyPagerAdapter dailyPagerAdapter) {
        super.onPostExecute(dailyPagerAdapter);
        owner.pagerAdapter = dailyPagerAdapter;
        owner.viewPager.setAdapter(owner.pagerAdapter);
        owner.tabIndicator.setViewPager(owner.viewPager);
        owner.tabIndicator.a();
        int position = owner.pagerAdapter.getCurrentPosition();
        owner.tabIndicator.setCurrentItem(position);
    }
}
