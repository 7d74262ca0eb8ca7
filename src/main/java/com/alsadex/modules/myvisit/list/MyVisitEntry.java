/*
 * Base for the rows of the My Visit list: each entry holds a title, a subtitle, an icon source and
 * an optional count and module. Subclasses define onSelect to say what a tap does.
 */
package com.alsadex.modules.myvisit.list;

import android.graphics.drawable.Drawable;

import com.alsadex.models.LnsModule;

public abstract class MyVisitEntry {
    private Drawable drawable;
    private String iconUrl;
    /**
     * A value of -1 means no count; SectionListAdapter hides the badge for any negative value.
     */
    private int count;

    private String title;
    private String subtitle;

    private LnsModule module;

    public abstract void onSelect();

    /**
     * The icon comes from iconUrl here; drawable stays null so it cannot take priority over the
     * URL.
     */
    public MyVisitEntry(String title, String subtitle, int count, String iconUrl, LnsModule module) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.drawable = null;
        this.module = module;
        this.count = count;
    }

    public MyVisitEntry(String title, String subtitle, Drawable icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.drawable = icon;
        this.iconUrl = null;
        this.count = -1;
    }

    public String getTitle() {
        return title;
    }

    public LnsModule getModule() {
        return module;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCount() {
        return count;
    }
}
