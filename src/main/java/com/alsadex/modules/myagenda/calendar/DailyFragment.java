/*
 * Shows one day of a group's agenda events in a DailyCalendarLayout. newInstance packs the day as
 * epoch milliseconds, the group id and the events into the arguments. loadAdverts unpacks them,
 * sets the layout's day in the event time zone and sends tapped events to an
 * AgendaEventDispatcher. The pager host calls setSelectedState to scroll the layout to the current
 * time.
 */
package com.alsadex.modules.myagenda.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.common.ui.views.calendar.DailyCalendarLayout;
import com.alsadex.common.ui.views.calendar.EventClickListener;
import com.alsadex.dispatch2.AgendaEventDispatcher;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.MyAgendaModuleProvider;
import com.alsadex.home.button.AgendaTheme;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.modules.basic.GEBasicFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DailyFragment extends GEBasicFragment {

    private DailyCalendarLayout calendarLayout;

    @Override
    public DesignTheme createViewModel() {
        return getAgendaTheme();
    }

    @Override
    public ModuleBase createDataModel() {
        return getAgendaProvider();
    }

    /**
     * groupId is unboxed by putLong, so neither it nor date may be null.
     */
    public static Fragment newInstance(Long groupId, Date date, ArrayList<MyAgendaEvent> events) {
        Fragment fragment = new DailyFragment();
        Bundle args = new Bundle();
        args.putLong("key_date", date.getTime());
        args.putLong("key_groupid", groupId);
        args.putParcelableArrayList("key_list_events", events);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadAdverts() {
        // Uses the event time zone, not the device's, so the layout's day matches the day the
        // pager computed for this page.
        Calendar calendar = Calendar.getInstance(Application.getInstance().getEventTimeZone());
        calendar.setTime(new Date(getArguments().getLong("key_date")));
        calendarLayout.setCurrentTabDate(calendar);
        ArrayList<MyAgendaEvent> events = getArguments().getParcelableArrayList("key_list_events");
        calendarLayout.setEvents(events);
        calendarLayout.setOnEventClickListener(new EventClickListener() {
            @Override
            public void onEventClick(MyAgendaEvent event) {
                // A new dispatcher is made for each tap, bound to the current activity and event
                // id.
                AgendaEventDispatcher dispatcher = new AgendaEventDispatcher(getActivity(), getEventId());
                if (!dispatcher.dispatchEvent(event)) {
                }
            }
        });
    }

    @Override
    protected boolean isRootFragment() {
        return false;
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
    protected void findAdvertViews(View rootView) {
        calendarLayout = (DailyCalendarLayout) rootView.findViewById(R.id.dailyCalendarLayout);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_myagenda_daily_fragment;
    }

    /**
     * Both the theme and the provider are shared singletons, not per-fragment objects.
     */
    public AgendaTheme getAgendaTheme() {
        return AgendaTheme.getAgendaTheme();
    }

    public MyAgendaModuleProvider getAgendaProvider() {
        return MyAgendaModuleProvider.getInstance();
    }

    /**
     * Does nothing before findAdvertViews has bound the layout. The calendar host passes false for
     * the first page shown and true when a page is swiped to.
     */
    public void setSelectedState(boolean isSelected) {
        if (calendarLayout != null) {
            calendarLayout.scrollToCurrentTime(isSelected);
        }
    }
}
