/*
 * Supplies the web link for the current event, read from preferences once when the shared instance
 * is built by the double-checked getInstance.
 */
package com.alsadex.lns.data;

import com.alsadex.Application;

public class WwwLinkModule extends ModuleBase {
    private static WwwLinkModule instance = null;

    private String wwwLink = "";

    public static WwwLinkModule getInstance() {
        if (isStale(instance)) {
            synchronized (WwwLinkModule.class) {
                if (isStale(instance)) {
                    instance = new WwwLinkModule();
                }
            }
        }

        return instance;
    }

    protected WwwLinkModule() {
        // The key joins "wwwlink_" with the current event id; for example, event 42 reads
        // "wwwlink_42". A missing key yields an empty string. The value is cached here, so later
        // preference changes appear only after a new instance is built.
        wwwLink = Application.getInstance().getPrefs()
                .getString("wwwlink_" + Application.getInstance().getCurrentEventId(), "");
    }

    public static String getDefaultSlug() {
        return "wwwlink";
    }

    @Override
    public String getModuleKey() {
        return getDefaultSlug();
    }

    public String getWwwLink() {
        return wwwLink;
    }

    /**
     * Clears the shared reference, so getInstance can no longer hand out the cached link.
     */
    public static void resetInstance() {
        instance = null;
    }
}
