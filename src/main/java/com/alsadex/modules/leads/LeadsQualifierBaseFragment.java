/*
 * Base for the leads qualifier screens that supplies their models. The data model is a
 * LeadsModuleProvider built for the current event and the module id from the fragment arguments.
 * The view model is the EmptyButton from getInstance. createArguments and pauseAdverts use the
 * same "bundle_module_id" key, so arguments must be built with createArguments. fadeInView loads
 * the LeadsModule once and caches it, and the screen title comes from its name.
 */
package com.alsadex.modules.leads;

import android.os.Bundle;

import com.alsadex.models.LeadsModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.lns.data.LeadsModuleProvider;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.EmptyButton;

public abstract class LeadsQualifierBaseFragment extends GEBasicFragment {

    private LeadsModule module;

    @Override
    public DesignTheme createViewModel() {
        return createApi();
    }

    @Override
    public ModuleBase createDataModel() {
        return createProvider();
    }

    /**
     * Creates the bundle including the arguments
     *
     * @return the bundle with the arguments
     */
    public static Bundle createArguments(String moduleId) {
        Bundle args = new Bundle();
        args.putString("bundle_module_id", moduleId);
        return args;
    }

    protected LeadsModule fadeInView() {
        if (module == null) {
            module = ((LeadsModuleProvider)getDataModel()).getLeadsModule();
        }
        return module;
    }

    protected String pauseAdverts() {
        return getArguments().getString("bundle_module_id");
    }

    public EmptyButton createApi() {
        EmptyButton viewModel = EmptyButton.getInstance();
        return viewModel;
    }

    public LeadsModuleProvider createProvider() {
        final LeadsModuleProvider exhibitorDetailsModule  = new LeadsModuleProvider(getEventId(), pauseAdverts());
        return exhibitorDetailsModule;
    }

    @Override
    protected String getTitleString() {
        return fadeInView().getName();
    }
}
