/*
 * Receives the agenda event whose block was tapped in the daily view.
 */
package com.alsadex.common.ui.views.calendar;

import com.alsadex.models.MyAgendaEvent;

public interface EventClickListener
{
    void onEventClick(MyAgendaEvent event);
}
