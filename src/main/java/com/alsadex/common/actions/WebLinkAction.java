/*
 * Click action for a web link that either shows the page inside the app or hands it to an external
 * browser. The openInApp flag given at construction makes the choice each time execute runs.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.common.events.navigation.ShowFragmentEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.utils.IntentLauncher;

import com.alsadex.logging.Logger;

public class WebLinkAction implements ClickAction {

    private String url;
    private Context context;
    private String title;
    /**
     * Only the in-app path uses moduleId and title; the browser path reads only context and url.
     */
    private long moduleId;
    private boolean openInApp;

    public WebLinkAction(Context context, String url, boolean openInApp, String title, long moduleId) {
        this.context = context;
        this.url = url;
        this.openInApp = openInApp;
        this.title = title;
        this.moduleId = moduleId;
    }

    @Override
    public void execute() {
        if (openInApp) {
            showWebLinkFragment();
        } else {
            openInBrowser();
        }
    }

    private void showWebLinkFragment() {
        // In-app mode builds a WebLinkModuleFragment from the module id, title and URL. It then
        // hands the fragment, wrapped in a ShowFragmentEvent tagged "weblink", to the default
        // EventBus.
        final WebLinkModuleFragment f = WebLinkModuleFragment.newInstance(WebLinkModuleFragment.createArguments(
                moduleId,
                null,
                title,
                url,
                true));
        EventBus.getDefault().c(new ShowFragmentEvent(f, "weblink"));
    }

    private void openInBrowser() {
        try {
            // Failures to start the browser are caught and logged rather than thrown.
            IntentLauncher.openUrl(context, url);
        } catch (Exception e) {
            Logger.error(e, "Unable to launch web activity with address ", url);
        }
    }
}
