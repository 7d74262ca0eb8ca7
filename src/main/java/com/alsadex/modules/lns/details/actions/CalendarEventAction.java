/*
 * Opens a calendar insert for the entity, using its title, its descriptions joined by newlines,
 * and its start and end dates; no parameters or validation apply.
 */
package com.alsadex.modules.lns.details.actions;

import android.content.Intent;

import com.alsadex.jfhod.R;
import com.alsadex.utils.IntentLauncher;
import com.alsadex.utils.StringUtils;

public class CalendarEventAction extends LnsActionHandler {

    @Override
    protected void validate() {
        // nothing to validate
    }

    @Override
    protected void parseParams(String json) {
        // nothing to parse
    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }

    @Override
    public void execute() {
        Intent intent = IntentLauncher.createCalendarIntent(getEntity().getTitle(),
                StringUtils.joinNonEmptyChar(getEntity().getDescriptions(), '\n'), null,
                getEntity().getStartDate(), getEntity().getEndDate());
        getContext().startActivity(intent);
    }

    @Override
    public int count() {
        // Theme attribute lookup, which yields 0 if the current theme does not define it.
        return resolveThemeResourceId(R.attr.ic_action_calendar_day);
    }
}
