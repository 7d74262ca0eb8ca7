/*
 * Represents one LNS module in the My Visit list, showing how many of its entities were visited.
 * Selecting it records the visit in StatsTracker, then opens that module's list.
 */
package com.alsadex.modules.myvisit.list;

import com.alsadex.Application;
import com.alsadex.common.events.navigation.ShowFragmentEvent;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.home.button.LnsModuleButton;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.stats.StatsTracker;

public class ModuleEntry extends MyVisitEntry {

    private LnsModule module2;

    /**
     * The visited-entity count is computed once here for the given event and has no setter, so it
     * stays fixed until a new entry is built. The module is also passed to the base class so the
     * list can show its lock state.
     */
    public ModuleEntry(long eventId, LnsModule module) {
        super(module.getName(),
                Application.getInstance().getString(R.string.visit_desc_modules),
                new LnsModuleQueries(eventId, module.getId())
                        .countVisitedEntities(),
                new LnsModuleButton(module.getId())
                        .getIcon(), module);
        module2 = module;
    }

    @Override
    public void onSelect() {
        StatsTracker.getInstance().trackModuleListVisit(
                Application.getInstance().getCurrentEventId(),
                module2.getId()
        );
        LnsListFragment fragment = LnsListFragment
                .newInstance(module2.getId(), null, false, true);

        EventBus.a().c(new ShowFragmentEvent(
                fragment, "lns_visit"
        ));
    }

}
