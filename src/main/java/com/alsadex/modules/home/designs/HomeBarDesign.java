/*
 * Shared base of the home designs: it owns the top bar found in the design's layout and forwards
 * the bar's clicks to the fragment's callbacks, while subclasses supply the layout and bind the
 * home buttons themselves. bindViews has to run before the other bar methods. If the layout has no
 * homebar view, those methods do nothing.
 */
package com.alsadex.modules.home.designs;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.common.ui.views.homebar.HomeButtonCallbacks;
import com.alsadex.jfhod.R;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.GEBasicFragment;

import java.util.List;

/**
 * Base of the home designs: a layout holding the top bar (HomeBar, id homebar) above the design's
 * own view of the home buttons. Clicks on both go to the callbacks.
 */
public abstract class HomeBarDesign implements HomeButtonCallbacks {

    /**
     * Receives the clicks of the home buttons and of the top bar buttons.
     */
    public interface Callbacks extends HomeButtonCallbacks {
        void onHomeButtonClick(HomeButton button);
    }

    private final Context context;
    private Callbacks callbacks;
    private HomeBar homeBar;
    /**
     * The count shown at the last badge refresh; it starts at 0 and is passed as the previous
     * value next time.
     */
    private int notificationCount;

    public HomeBarDesign(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Callbacks getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract int getLayoutType();

    public void bindViews(View rootView) {
        // Stays null when the design's layout has no homebar view, and every bar method checks for
        // that.
        homeBar = (HomeBar) rootView.findViewById(R.id.homebar);
        if (homeBar != null) {
            homeBar.setCallbacks(this);
        }
    }

    public abstract void bindButtons(List<HomeButton> buttons, GEBasicFragment fragment);

    public void bindTopButtons(List<HomeTopButton> buttons, boolean isLight) {
        if (homeBar != null) {
            homeBar.setButtons(buttons, isLight);
        }
    }

    /**
     * Shows the count of unread notifications on the top bar's profile button.
     */
    public void refreshNotificationBadge(boolean isLight) {
        if (homeBar != null) {
            // The bar gets both the current and the previous count, and the current one is then
            // remembered; going from 2 unread to 5 passes (5, 2), then stores 5.
            int count = homeBar.getProfileNotificationsCount();
            homeBar.updateNotificationBadge(count, notificationCount, isLight);
            notificationCount = count;
        }
    }

    public void refreshButtons(Configuration newConfig) {
        if (homeBar != null) {
            homeBar.setConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onButtonClick(HomeTopButton menuButton) {
        // Clicks with no button, or before setCallbacks has been called, are dropped.
        if (menuButton != null && callbacks != null) {
            callbacks.onButtonClick(menuButton);
        }
    }

    /**
     * The view listing the buttons, whose scroll position is kept; null when there is none.
     */
    public AdapterView getAdapterView() {
        // The default for designs without such a view; HomeFragment returns this value as its
        // scrollable view.
        return null;
    }
}
