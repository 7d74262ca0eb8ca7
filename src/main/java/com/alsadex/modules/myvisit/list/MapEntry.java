/*
 * Provides the My Visit entry that opens favourite maps for the current event. On selection it
 * fetches the favourite plans, then either shows a toast when there are none, opens the map viewer
 * directly for a single plan, or shows a dialog listing the plans. That dialog's click handler,
 * MapChoiceListener, opens the chosen plan.
 */
package com.alsadex.modules.myvisit.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.MapSource;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.utils.DrawableUtils;

import java.util.List;

public class MapEntry extends MyVisitEntry {

    /**
     * Package-visible so MapChoiceListener can reach it; it must be a GEMainActivity, or the casts
     * that open the map throw.
     */
    Activity activity;
    private FragmentManager fragmentManager;

    /**
     * Uses the icon constructor, so the entry has no count and no module, and its icon is tinted
     * with the theme's text colour.
     */
    public MapEntry(Activity activity, FragmentManager fragmentManager, DesignTheme theme) {
        super(activity.getString(R.string.visit_map),
                activity.getString(R.string.visit_map_desc),
                DrawableUtils.tint(ContextCompat.getDrawable(activity, R.drawable.ic_action_place_holo_dark), theme.getTextColor())
        );
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onSelect() {
        final List<Plan> plans = MapSource.listFavoritePlans(Application.getInstance().getCurrentEventId());
        // A null or empty list shows the toast and one plan opens directly; with two plans the
        // dialog lists both, and tapping the second row opens plans.get(1).
        if (plans != null && plans.size() > 0) {
            if (plans.size() == 1) {
                Plan plan = plans.get(0);
                Bundle bundle = new Bundle();
                bundle.putString("module_key", plan.getId());
                bundle.putString("key_dispatch_module_id", plan.getModuleId());
                bundle.putStringArray("mv_exh_ids",
                        MapSource.getFavoriteLnsIds(
                                Application.getInstance().getCurrentEventId(),
                                plan.getId()));

                Fragment fragment = MapViewerFragment.newInstance(bundle);
                ((GEMainActivity) activity).addFragmentToFirstLevel(fragment, "mapv");
            } else {
                CustomDialog dialog = CustomDialog
                        .newInstance(3, null, 0, 0, null);
                dialog.setAdapter(new PlanListAdapter(activity, plans),
                        new MapChoiceListener(this, plans));
                dialog.show(fragmentManager, "choosemapdialog");

            }
        } else {
            Toast.makeText(activity, R.string.visit_map_empty, Toast.LENGTH_SHORT).show();
        }
    }

}
