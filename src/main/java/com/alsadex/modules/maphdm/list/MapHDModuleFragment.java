/*
 * Fragment whose view and data models come from two protected hooks, createViewModelImpl and
 * createDataModelImpl, which both return null here, so it supplies no layout, view model or data
 * source of its own.
 */
package com.alsadex.modules.maphdm.list;

import com.alsadex.lns.data.MapHdSource;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.PlaceholderButton;
import com.alsadex.modules.basic.GEBasicFragment;

public class MapHDModuleFragment extends GEBasicFragment {

    @Override
    protected DesignTheme createViewModel() {
        return createViewModelImpl();
    }

    @Override
    protected ModuleBase createDataModel() {
        return createDataModelImpl();
    }

    @Override
    public int getLayoutResource() {
        // A layout resource of 0 names no layout.
        return 0;
    }

    protected PlaceholderButton createViewModelImpl() {
        return null;
    }

    protected MapHdSource createDataModelImpl() {
        return null;
    }
}
