/*
 * Opens the map viewer for the plan the user taps in the plan-choice dialog that MapEntry shows
 * when there are several favourite plans. The tapped index is read from the same list that
 * PlanListAdapter displays, so row i and plans.get(i) are the same plan.
 */
package com.alsadex.modules.myvisit.list;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.Application;
import com.alsadex.lns.data.MapSource;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.viewer.MapViewerFragment;

import java.util.List;

class MapChoiceListener implements DialogInterface.OnClickListener {

    final MapEntry outer;
    final List plans;

    MapChoiceListener(MapEntry outer, List plans) {
        this.outer = outer;
        this.plans = plans;
    }

    /**
     * Builds the same bundle keys as MapEntry's single-plan branch, so both must stay in step for
     * MapViewerFragment.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Bundle bundle = new Bundle();
        bundle.putString("module_key", ((Plan)plans.get(i)).getId());
        bundle.putString("key_dispatch_module_id", ((Plan)plans.get(i)).getModuleId());
        bundle.putStringArray("mv_exh_ids",
            MapSource.getFavoriteLnsIds(
                    Application.getInstance().getCurrentEventId(),
                    ((Plan)plans.get(i)).getId()));

        Fragment fragment = MapViewerFragment.newInstance(bundle);
        ((GEMainActivity) outer.activity).addFragmentToFirstLevel(fragment, "mapv");
    }
}
