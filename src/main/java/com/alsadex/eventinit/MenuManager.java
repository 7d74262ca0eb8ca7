/*
 * Builds the home-screen menu of the current event from the button tables of its database session.
 * getHomeButtons loads visible buttons by priority and removes web-link buttons that point at a
 * profile badge when the profile has none. It also rewrites each events-launcher button with
 * exactly one external event into a direct link to that event. getTopButtons drops the QR code
 * button on devices that cannot scan, and the lookup methods query the button tables by module
 * name. getInstance caches one instance and rebuilds it when isStale reports it stale; the
 * constructor reads the event's time zone once.
 */
package com.alsadex.eventinit;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.lns.data.EventsLauncherModuleProvider;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.lns.data.WebLinkState;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.InfoEvent;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.DeviceUtils;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import com.alsadex.logging.Logger;

/**
 * A menu manager.
 *
 */
public class MenuManager extends ModuleBase {
    private static MenuManager instance;
    private TimeZone timeZone;

    public static MenuManager getInstance() {
        if (isStale(instance)) {
            synchronized (MenuManager.class) {
                if (isStale(instance)) {
                    instance = new MenuManager();
                }
            }
        }
        return instance;
    }

    protected MenuManager() {
        super();
        // Looks up the InfoEvent whose id is the current event id.
        InfoEvent infoEvent = Application.getInstance().getCurrentSession().getInfoEventDao().queryBuilder()
                .where(InfoEventDao.Properties.Id.eq(Application.getInstance().getCurrentEventId()))
                .unique();
        if (infoEvent != null) {
            // TimeZone.getTimeZone returns GMT for an id it does not recognise.
            this.timeZone = TimeZone.getTimeZone(infoEvent.getTimezone());
        } else {
            // Stays null when the current event has no InfoEvent row.
            this.timeZone = null;
        }
    }

    @Override
    public String getModuleKey() {
        // Delegates to the static getKey so the "menu" key is also available without an instance.
        return getKey();
    }

    public static String getKey() {
        return "menu";
    }

    public List<HomeButton> getHomeButtons() {
        // Only visible buttons are loaded, in ascending Prio; the filter runs twice over the same
        // list and removes entries in place.
        List<HomeButton> homeButtons = filterHiddenButtons(
                filterHiddenButtons(Application.getInstance().getCurrentSession()
                                .getHomeButtonDao().queryBuilder()
                                .where(com.alsadex.dao.HomeButtonDao.Properties.IsVisible.eq(true))
                                .orderAsc(com.alsadex.dao.HomeButtonDao.Properties.Prio)
                                .list()
                )
        );
        for (HomeButton button : homeButtons) {
            // If a Module has only one external event, turn the button into a direct link to that event
            String moduleName = button.getModule();
            // Buttons for other modules are returned unchanged.
            if (EventsLauncherModuleProvider.getModuleName().equals(moduleName)) {
                EventsLauncherModuleProvider module = new EventsLauncherModuleProvider(
                        Application.getInstance().getCurrentEventId(),
                        button.getModuleId()
                );
                EventsLauncherModule model = module.loadLauncherModule();
                if (model == null) {
                    Logger.d("Module EventsLauncherModule null");
                    // A launcher without a stored module keeps its original button.
                    continue;
                }
                // If the add code is not enabled and there is a unique child
                if (!BooleanUtils.isTrue(model.getAddCode()) && module.countExternalEvents() == 1) {
                    // Get the child and modify the home button
                    ExternalEvent event = module.listExternalEvents().get(0);
                    // The queried button objects are changed in place, so the returned list
                    // carries the new module, title and id.
                    button.setModule(EventsLauncherModuleProvider.getUniqueModuleName());
                    button.setTitle(event.getName());
                    button.setColorFilter(null);
                    if (!TextUtils.isEmpty(event.getSplash())) {
                        Bundle extras = new Bundle();
                        // The splash extra is set only when the event has a splash; otherwise the
                        // button's extras are left as they were.
                        extras.putString("key_img_splash", event.getSplash());
                        button.setExtras(extras);
                    }
                    // The module id now holds the external event's id as text, for example "123",
                    // in place of the launcher module id.
                    button.setModuleId(String.valueOf(event.getEventId()));
                    // The subtitle is set only when both dates exist, and it is formatted in the
                    // external event's own time zone.
                    if (event.getStart() != null && event.getEnd() != null) {
                        String dates = DateUtils.formatDateRange(
                                event.getStart(),
                                event.getEnd(),
                                TimeZone.getTimeZone(event.getTimezone())
                        );
                        button.setSubtitle(dates);
                    }
                }
            }
        }
        return homeButtons;
    }

    /**
     * Removes the webLink buttons whose link is profileBadge when the profile has no badge.
     */
    private List<HomeButton> filterHiddenButtons(List<HomeButton> homeButtons) {
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // throws ConcurrentModificationException.
        Iterator<HomeButton> iterator = homeButtons.iterator();
        while (iterator.hasNext()) {
            HomeButton b = iterator.next();
            // The module check runs first, so a WebLinkState is built only for web-link buttons,
            // and the profile is checked last.
            if (b.getModule().equals(WebLinkState.getDefaultSlug()) &&
                    hasProfileBadge(b) &&
                    !ProfileModule.getInstance().hasBadge()) {
                iterator.remove();
            }
        }
        return homeButtons;
    }

    private boolean hasProfileBadge(HomeButton button) {
        WebLinkState state = new WebLinkState(
                Application.getInstance().getCurrentEventId(),
                button.getModuleId()
        );
        boolean profileBadge = false;
        // An empty or missing url means no badge link.
        if (!TextUtils.isEmpty(state.getUrl())) {
            try {
                String path = Uri.parse(state.getUrl()).getPath();
                // A url whose path is "/user/profileBadge" matches; the query string is not part
                // of the path.
                profileBadge = path.endsWith("profileBadge");
            } catch (Exception ex) {
                // noop
            }
        }
        // Parse errors, including a url with no path, leave the result false.
        return profileBadge;
    }

    public List<HomeTopButton> getTopButtons() {
        HomeTopButtonDao homeTopButtonDao = Application.getInstance().getCurrentSession().getHomeTopButtonDao();

        // Devices that cannot scan QR codes get every top button except the one whose module is
        // "qrcode".
        if (!DeviceUtils.canScanQrCode(Application.getInstance())) {
            // Don't return the qrcode button
            return homeTopButtonDao.queryBuilder()
                    .where(com.alsadex.dao.HomeTopButtonDao.Properties.Module.notEq("qrcode"))
                    .orderAsc(com.alsadex.dao.HomeTopButtonDao.Properties.Prio)
                    .list();
        } else {
            return homeTopButtonDao.queryBuilder()
                    .orderAsc(HomeTopButtonDao.Properties.Prio)
                    .list();
        }
    }

    /**
     * Dropping the instance makes the next getInstance call build a new manager and read the time
     * zone again.
     */
    public static void clearInstance() {
        instance = null;
    }

    public boolean hasModule(String module) {
        DaoSession session = Application.getInstance().getCurrentSession();
        HomeButtonDao homeButtonDao = session.getHomeButtonDao();
        HomeTopButtonDao homeTopButtonDao = session.getHomeTopButtonDao();
        // True when either table has a button for the module; the second count runs only when the
        // first finds none.
        return homeButtonDao.queryBuilder().where(com.alsadex.dao.HomeButtonDao.Properties.Module.eq(module)).count() > 0 ||
                homeTopButtonDao.queryBuilder().where(com.alsadex.dao.HomeTopButtonDao.Properties.Module.eq(module)).count() > 0;
    }

    /**
     * Will return the first associated HomeButton with that module
     *
     * @param module the module name
     * @return HomeButton or null
     */
    public HomeButton findHomeButton(String module) {
        List<HomeButton> buttons = Application.getInstance().getCurrentSession()
                .getHomeButtonDao()
                .queryBuilder()
                .where(com.alsadex.dao.HomeButtonDao.Properties.Module.eq(module))
                .list();
        // The query sets no order, so "first" means the first row it returns; an empty result
        // gives null.
        return buttons != null && !buttons.isEmpty() ? buttons.get(0) : null;
    }

    /**
     * Will return the first associated HomeTopButton with that module
     *
     * @param module the module name
     * @return HometopButton or null
     */
    public HomeTopButton findTopButton(String module) {
        List<HomeTopButton> buttons = Application.getInstance().getCurrentSession()
                .getHomeTopButtonDao()
                .queryBuilder()
                .where(com.alsadex.dao.HomeTopButtonDao.Properties.Module.eq(module))
                .list();
        // Same rule as findHomeButton, applied to the top button table.
        return buttons != null && !buttons.isEmpty() ? buttons.get(0) : null;
    }
}
