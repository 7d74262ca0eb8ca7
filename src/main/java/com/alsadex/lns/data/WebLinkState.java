/*
 * Loads one WebLinkModule row for a given event and link id from that event's DaoSession, and
 * exposes its URL, id and display option. Both constructors call load2 immediately. Each getter
 * returns an empty string when no row was loaded.
 */
package com.alsadex.lns.data;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.WebLinkModuleDao;
import com.alsadex.models.WebLinkModule;

public class WebLinkState extends ModuleBase {
    private long eventId;
    private String linkId;

    /**
     * Public and replaced on each load2 call; null means no link was found.
     */
    public WebLinkModule module;

    public WebLinkState() {
        // Here linkId is still null, so load2 leaves module null.
        load2();
    }

    public WebLinkState(long eventIdParam, String linkIdParam) {
        eventId = eventIdParam;
        linkId = linkIdParam;
        // The fields must be set before this call, because load2 reads both of them.
        load2();
    }

    public static String getDefaultSlug() {
        return "weblink";
    }

    @Override
    public void load2() {
        DaoSession currentSession = Application.getInstance().getSession(eventId);

        WebLinkModuleDao webLinkModuleDao = currentSession.getWebLinkModuleDao();

        // A null or empty linkId skips the query. Otherwise unique() yields null when no row has
        // that id.
        if (!TextUtils.isEmpty(linkId)) {
            module = webLinkModuleDao
                    .queryBuilder()
                    .where(WebLinkModuleDao.Properties.Id.eq(linkId))
                    .unique();
        } else {
            module = null;
        }
    }

    @Override
    public String getModuleKey() {
        return getDefaultSlug();
    }

    public String getUrl() {
        if (module != null) {
            return module.getUrl();
        }
        return "";
    }

    @Override
    public String getModuleId() {
        if (module != null) {
            return module.getId();
        }
        return "";
    }

    public String getDisplayOption() {
        if (module != null) {
            return module.getDisplayOption();
        }
        return "";
    }

}
