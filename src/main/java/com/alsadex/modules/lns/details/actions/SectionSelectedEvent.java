/*
 * Value object carrying the section picked in a table-of-contents menu, together with the
 * TableOfContentAction whose submenu it came from.
 */
package com.alsadex.modules.lns.details.actions;

import com.alsadex.models.LnsSection;

public class SectionSelectedEvent {
    private LnsSection section;
    final TableOfContentAction owner;

    public SectionSelectedEvent(TableOfContentAction tableOfContentAction, LnsSection section) {
        owner = tableOfContentAction;
        this.section = section;
    }

    public LnsSection getSection() {
        return section;
    }
}
