package com.alsadex.common.ui.views.calendar;

/**
 * Describes where the shown day lies relative to today, which decides how much of the grid is
 * shaded.
 */
enum DayState
{

    BEFORE, // today is before the day
    NOW, // the day is today
    AFTER // today is after the day

}
