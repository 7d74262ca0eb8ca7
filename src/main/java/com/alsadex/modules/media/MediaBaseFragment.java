/*
 * Shared base for media module screens. The module id travels in the fragment arguments, and the
 * data source is built from it and the event id. The MediaModule is read from that source once and
 * cached, and its name serves as the title.
 */
package com.alsadex.modules.media;

import android.os.Bundle;

import com.alsadex.lns.data.MediaSource;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.NullButton;
import com.alsadex.models.MediaModule;
import com.alsadex.modules.basic.GEBasicFragment;

public abstract class MediaBaseFragment extends GEBasicFragment {

    private MediaModule module;

    @Override
    protected DesignTheme createViewModel() {
        // Returns the NullButton singleton.
        return createPresenter();
    }

    @Override
    protected ModuleBase createDataModel() {
        return createDataSource();
    }

    public static Bundle createArguments(String moduleId) {
        Bundle arguments = new Bundle();
        arguments.putString("bundle_module_id", moduleId);
        return arguments;
    }

    /**
     * Caches the module lazily; getDataModel must return a MediaSource, as createDataSource
     * supplies, or the cast fails.
     */
    protected MediaModule fadeInView() {
        if(module == null) {
            module = ((MediaSource)getDataModel()).getMediaModule();
        }
        return module;
    }

    protected String pauseAdverts() {
        // Reads back the module id written by createArguments under the same key.
        return getArguments().getString("bundle_module_id");
    }

    protected NullButton createPresenter() {
        return NullButton.getInstance();
    }

    protected MediaSource createDataSource() {
        return new MediaSource(getEventId(), pauseAdverts());
    }

    @Override
    protected String getTitleString() {
        return fadeInView().getName();
    }
}
