/*
 * Replaces the url and title sources. The address always comes from WwwLinkModule, whatever the
 * arguments hold, so loading and refresh use it too.
 */
package com.alsadex.modules.weblinkbis;

import com.alsadex.eventinit.MenuManager;
import com.alsadex.lns.data.WwwLinkModule;
import com.alsadex.models.HomeButton;
import com.alsadex.modules.weblink.WebLinkModuleFragment;

/**
 * The event's web site (module "wwwlink"), its address stored in the event properties.
 */
public class WebLinkBisModuleFragment extends WebLinkModuleFragment {

    @Override
    protected String getUrl() {
        return WwwLinkModule.getInstance().getWwwLink();
    }

    @Override
    protected String getTitleString() {
        HomeButton button = MenuManager.getInstance().findHomeButton(WwwLinkModule.getDefaultSlug());
        // Without a home button for the default slug, the url becomes the title.
        return button != null ? button.getTitle() : getUrl();
    }
}
