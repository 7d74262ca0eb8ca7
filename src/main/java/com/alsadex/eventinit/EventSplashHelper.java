/*
 * Chooses which splash screen of an event to show next. The event's first InfoEvent row is read
 * from its DAO session on construction and on reload. Its splashes are sorted by sort value, and
 * one is picked either at random or as the one after the last splash saved in preferences.
 * saveLastSplash records the shown splash under a per-event key, which the next ordered pick
 * reads.
 */
package com.alsadex.eventinit;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;
import com.alsadex.utils.CollectionUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class EventSplashHelper extends CachedSingleton {

    private InfoEvent infoEvent;
    private long eventId;

    public EventSplashHelper(long eventId) {
        this.eventId = eventId;
        reload();
    }

    public void reload() {
        // An empty table keeps the previous infoEvent, and nextSplash needs infoEvent to be
        // non-null.
        List<InfoEvent> currentInfoEvents = Application.getInstance().getSession(eventId).getInfoEventDao().loadAll();
        if (currentInfoEvents != null && !currentInfoEvents.isEmpty()) {
            infoEvent = currentInfoEvents.get(0);
        }
    }

    public InfoEvent getInfoEvent() {
        return infoEvent;
    }

    public static void noop() {

    }

    private String getLastSplashId() {
        return Application.getInstance().getPrefs().getString(String.format("preferences_last_splash_%d", Long.valueOf(eventId)), null);
    }

    public void saveLastSplash(Splash splash) {
        Application.getInstance().getPrefs().edit().putString(String.format("preferences_last_splash_%d", Long.valueOf(eventId)), splash == null ? null : splash.getId()).apply();
    }

    public Splash nextSplash() {
        List<Splash> splashs = infoEvent.getSplashs();
        Splash splash;

        if (CollectionUtils.isEmpty(splashs)) {
            splash = null;
        } else {
            // Splashes without a sort value come first and the rest follow in ascending order, so
            // sorts null, 3, 1 come out as null, 1, 3.
            Collections.sort(splashs, new Comparator<Splash>() {
                @Override
                public int compare(Splash lhs, Splash rhs) {
                    if (lhs.getSort() == null && rhs.getSort() == null) {
                        return 0;
                    }
                    if (lhs.getSort() == null) {
                        return -1;
                    }
                    if (rhs.getSort() == null) {
                        return 1;
                    }
                    return lhs.getSort() - rhs.getSort();
                }
            });

            int splashToDisplayIndex;
            if ("random".equals(infoEvent.getSplashSponsorOrder())) {
                splashToDisplayIndex = new Random().nextInt(splashs.size());
                splash = splashs.get(splashToDisplayIndex);
            } else {
                String lastSplashId = getLastSplashId();
                int idx = 0;

                // idx becomes the position of the last shown splash, or the list size when that
                // splash is gone. With three splashes and the last at index 2, the next is (2+1)%3
                // = 0. With no saved id, order starts at index 0, randomOrder picks the splash
                // after a random one, and any other value picks index 1.
                if (!TextUtils.isEmpty(lastSplashId)) {
                    Iterator<Splash> it = splashs.iterator();
                    while (it.hasNext() && !lastSplashId.equals(it.next().getId())) {
                        ++idx;
                    }
                } else if ("order".equals(infoEvent.getSplashSponsorOrder())) {
                    idx = -1;
                } else if ("randomOrder".equals(infoEvent.getSplashSponsorOrder())){
                    idx = new Random().nextInt(splashs.size());
                }

                splashToDisplayIndex = (idx + 1) % splashs.size();
                splash = splashs.get(splashToDisplayIndex);
            }
        }
        return splash;
    }
}
