/*
 * Shows the current event's home screen. onInitialize chooses the design, the design supplies the
 * layout and binds the inflated views, and the base class's load step fetches the home and top
 * buttons before onLoadFinished passes them to the design. The fragment is the design's callbacks
 * target and turns every button click into a module dispatch through the main activity. It also
 * refreshes the notification badge when a notifications-changed message arrives for its event.
 */
package com.alsadex.modules.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alsadex.common.events.notifications.NotificationsChangedEvent;
import com.alsadex.eventinit.MenuManager;
import com.alsadex.home.button.HomeDesignModule;
import com.alsadex.home.button.MenuStyle;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.designs.HomeBarDesign;
import com.alsadex.modules.home.designs.classic.ClassicHomeDesign;
import com.alsadex.modules.home.designs.suchdesign.ModernHomeDesign;

import java.util.List;

/**
 * First screen of the main activity: the event's home buttons, shown by the design the menu
 * template names ("modern" list or classic paged grid), under the top bar. A click opens the
 * button's module through the main activity.
 */
public class HomeFragment extends GEBasicFragment<MenuManager, MenuStyle> implements HomeBarDesign.Callbacks {

    /**
     * getLayoutResource and onCreateView both dereference this, so onInitialize must have set it
     * before the layout is requested.
     */
    private HomeBarDesign design;

    public static HomeFragment newInstance(long eventId, boolean isPrelaunch) {
        Bundle args = new Bundle();
        args.putLong("key_event_id", eventId);
        args.putBoolean("isPrelaunch", isPrelaunch);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitialize() {
        // Any other template type, null included, falls back to the classic design.
        if ("modern".equals(getViewModel().getTemplateType())) {
            design = new ModernHomeDesign(getActivity());
        } else {
            design = new ClassicHomeDesign(getActivity());
        }
        design.setCallbacks(this);
    }

    @Override
    public int getLayoutResource() {
        return design.getLayoutType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The design binds only after the base class has inflated the layout the design chose.
        design.bindViews(view);
        return view;
    }

    @Override
    protected MenuStyle createViewModel() {
        return MenuStyle.getInstance();
    }

    @Override
    protected MenuManager createDataModel() {
        return MenuManager.getInstance();
    }

    /**
     * Runs on the load task's thread.
     */
    @Override
    protected Object releaseResources() {
        // Both lists travel as one array in a fixed order, home buttons at index 0 and top buttons
        // at 1, which the casts in onLoadFinished rely on.
        return new Object[]{getDataModel().getHomeButtons(), getDataModel().getTopButtons()};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onLoadFinished(Object arg) {
        // A null result, or a fragment detached while the load ran, skips binding entirely.
        if (arg == null || getActivity() == null) {
            return;
        }
        Object[] lists = (Object[]) arg;
        design.bindButtons((List<HomeButton>) lists[0], this);
        // The theme flag is read once and used for both the top buttons and the badge.
        boolean isLight = HomeDesignModule.getInstance().isLightTheme();
        design.bindTopButtons((List<HomeTopButton>) lists[1], isLight);
        design.refreshNotificationBadge(isLight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the top bar is told about the new configuration here.
        design.refreshButtons(newConfig);
    }

    @Override
    protected AdapterView getScrollableView() {
        return design.getAdapterView();
    }

    @Override
    public void onHomeButtonClick(HomeButton button) {
        GEMainActivity activity = (GEMainActivity) getActivity();
        // A locked button needs a signed-in profile; when logged out, the profile screen opens
        // with the button's module instead of the module itself.
        if (HomeButton.DISPLAY_LOCK.equals(button.getDisplay()) && !ProfileModule.getInstance().isLoggedIn()) {
            activity.launchProfileFragment(button.getModule(), true, true);
        } else {
            activity.tryDispatchModule(button.getModule(), button.getModuleId(), button.getExtras(), true);
        }
    }

    @Override
    public void onButtonClick(HomeTopButton button) {
        ((GEMainActivity) getActivity()).tryDispatchModule(button.getModule(), null, null, true);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NotificationsChangedEvent event) {
        // Changes for other events are ignored.
        if (event.eventId == getEventId()) {
            design.refreshNotificationBadge(HomeDesignModule.getInstance().isLightTheme());
        }
    }
}
