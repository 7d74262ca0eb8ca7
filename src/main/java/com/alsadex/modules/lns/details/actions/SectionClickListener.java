/*
 * Menu click handler for one table-of-contents entry: a click wraps the owning
 * TableOfContentAction and its section in a SectionSelectedEvent, passes it to EventBus.a().c, and
 * reports the click as handled.
 */
package com.alsadex.modules.lns.details.actions;

import android.view.MenuItem;

import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsSection;

class SectionClickListener implements MenuItem.OnMenuItemClickListener {

    private LnsSection section;
    final TableOfContentAction owner;

    SectionClickListener(TableOfContentAction owner, LnsSection section) {
        this.owner = owner;
        this.section = section;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        EventBus.a().c(new SectionSelectedEvent(owner, section));
        return true;
    }
}
