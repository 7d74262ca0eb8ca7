/*
 * Pages through the days that have events for one agenda group, one DailyFragment per day. The
 * constructor loads the dates from the provider and finds the page to open first. getItem fetches
 * that day's events and packs them into a new fragment, and getPageTitle formats the date in the
 * event time zone.
 */
package com.alsadex.modules.myagenda.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.common.cards.BasePagerAdapter;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.alsadex.lns.data.MyAgendaModuleProvider;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.modules.myagenda.calendar.DailyFragment;
import com.alsadex.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyPagerAdapter extends BasePagerAdapter {

    private MyAgendaGroup group;

    private List<Date> dates;

    private int currentPosition;


    public DailyPagerAdapter(FragmentManager fragmentManager, MyAgendaGroup group, JazzyViewPager viewPager) {
        super(fragmentManager, viewPager);
        this.group = group;
        dates = MyAgendaModuleProvider.getInstance().getEventDates(group);
        findCurrentPosition();
    }

    /**
     * Example with dates Mon, Wed, Fri: on Thu, Mon and Wed each move the position forward and Fri
     * stops the search at 2. On Sat all dates are earlier and the position ends on the last, 2. On
     * Wed the search stops at 1. An empty list leaves the position at 0.
     */
    private void findCurrentPosition() {
        boolean isPositionSet = false;
        // Get Current date
        Calendar today = Calendar.getInstance(Application.getInstance().getEventTimeZone());
        Date todayDate = today.getTime();

        // Compare dates
        int diff;

        for (int i = 0; i < dates.size(); i++) {

            if (!isPositionSet) {
                diff = DateUtils.compareDays(dates.get(i), todayDate, Application.getInstance().getEventTimeZone());
                //Its today's date
                if (diff == 0) {
                    currentPosition = i;
                    isPositionSet = true;
                }
                //We already crossed today's date. So this date is the one we are looking for
                else if (diff > 0) {
                    currentPosition = i;
                    isPositionSet = true;
                }
                //This date is before today's date. So this might could be the one we are looking for
                else if (diff < 0) {
                    currentPosition = i;
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The provider's result is cast to ArrayList, so it must be one to fit the fragment
        // arguments.
        ArrayList<MyAgendaEvent> events = (ArrayList<MyAgendaEvent>) MyAgendaModuleProvider
                .getInstance().getEventsForDay(group.getId(), dates.get(position));
        return DailyFragment.newInstance(group.getId(), dates.get(position), events);
    }

    @Override
    public int getCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // -1 is PagerAdapter.POSITION_UNCHANGED, so pages already created keep their place when
        // the data set changes.
        return -1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DateUtils.formatDayTitle(dates.get(position), Application.getInstance().getEventTimeZone());
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
