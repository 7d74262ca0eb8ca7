/*
 * Common base of the leads screens: it stores the module id in the arguments, builds the leads
 * provider from the event and module ids, and reads the toolbar title from that provider's leads
 * module.
 */
package com.alsadex.modules.leads;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.EmptyButton;
import com.alsadex.lns.data.LeadsModuleProvider;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.modules.basic.GEBasicFragment;

/**
 * Base for the leads screens: the module id argument, the leads data model and the title taken
 * from the leads module.
 */
public abstract class LeadsBaseFragment extends GEBasicFragment {

    public static Bundle createArguments(String moduleId) {
        Bundle args = new Bundle();
        args.putString("bundle_module_id", moduleId);
        return args;
    }

    /**
     * The module id of the arguments, or the last leads module opened when the arguments carry
     * none.
     */
    public String getModuleId() {
        // Null arguments and an empty id both fall back to LeadsRouter; a screen created with no
        // arguments therefore works on the current leads module.
        String moduleId = getArguments() != null ? getArguments().getString("bundle_module_id") : null;
        return TextUtils.isEmpty(moduleId) ? LeadsRouter.getCurrentModuleId() : moduleId;
    }

    @Override
    public DesignTheme createViewModel() {
        return EmptyButton.getInstance();
    }

    @Override
    public ModuleBase createDataModel() {
        // Built from getModuleId, so the fallback above also decides which module's data the
        // screen loads.
        return new LeadsModuleProvider(getEventId(), getModuleId());
    }

    @Override
    protected String getTitleString() {
        return ((LeadsModuleProvider) getDataModel()).getLeadsModule().getName();
    }
}
