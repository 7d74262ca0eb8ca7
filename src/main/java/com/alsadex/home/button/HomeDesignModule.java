/*
 * Supplies the home screen's theme colours and drawables. The constructor reads, from the current
 * event's session, the design row with mod_id 0 and type 1 and the home button row for module
 * "search". Each overridden getter returns the inherited DesignTheme result when that design row
 * was found, and otherwise delegates to the shared DesignTheme instance. That choice is fixed when
 * the object is built, so a changed design shows up only after getInstance builds a new instance.
 */
package com.alsadex.home.button;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class HomeDesignModule extends DesignTheme {
    /**
     * Cached shared instance, replaced by getInstance whenever isStale reports it.
     */
    private static HomeDesignModule instance;
    /**
     * Set only when no design row exists and null otherwise, so every getter must test design
     * before using it.
     */
    private DesignTheme fallbackModule;

    /**
     * Double-checked lazy singleton: isStale is evaluated again inside the class lock so
     * two threads cannot both build an instance.
     */
    public static HomeDesignModule getInstance() {
        if (isStale(instance)) {
            synchronized (HomeDesignModule.class) {
                if (isStale(instance)) {
                    instance = new HomeDesignModule();
                }
            }
        }

        return instance;
    }

    /**
     * Captures the current event id, session and rows at construction time. A later event switch
     * is only seen once isStale reports the instance as stale.
     */
    protected HomeDesignModule() {
        // eventId and context are inherited fields, captured once here from the application
        // object.
        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        DaoSession daoSession = Application.getInstance().getCurrentSession();
        DesignDao designDao = daoSession.getDesignDao();
        // unique() on both queries below yields null when no row matches. A null design selects
        // the fallback path, while homeButton is stored as it is, null or not.
        HomeButtonDao buttonDao = daoSession.getHomeButtonDao();

		/* Get Home Design */
        design = designDao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(0), DesignDao.Properties.Type.eq(1))
                .unique();

		/* Get Home button */
        homeButton = buttonDao.queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("search"))
                .unique();

        // With no matching design row, the generic DesignTheme singleton supplies every value this
        // class overrides.
        if (design == null) {
            fallbackModule = DesignTheme.getInstance();
        }
    }

    @Override
    public boolean isLightTheme() {
        // Every override below follows the same pattern: with a design row it uses the inherited
        // computation, and without one it uses the fallback. A new override needs the same guard,
        // because fallbackModule is null whenever design is set.
        return (design != null) ? super.isLightTheme() : fallbackModule.isLightTheme();
    }

    @Override
    protected boolean hasGradient() {
        return (design != null) ? super.hasGradient() : fallbackModule.hasGradient();
    }

    @Override
    protected int[] getGradientColors() {
        return (design != null) ? super.getGradientColors() : fallbackModule.getGradientColors();
    }

    @Override
    protected int getActionBarColor() {
        return (design != null) ? super.getActionBarColor() : fallbackModule.getActionBarColor();
    }

    @Override
    public Drawable getBackground() {
        return (design != null) ? super.getBackground() : fallbackModule.getBackground();
    }

    @Override
    public int getBlendedColor() {
        return (design != null) ? super.getBlendedColor() : fallbackModule.getBlendedColor();
    }

    @Override
    public int getIconColor() {
        return (design != null) ? super.getIconColor() : fallbackModule.getIconColor();
    }

    @Override
    public int getTextColor() {
        return (design != null) ? super.getTextColor() : fallbackModule.getTextColor();
    }

    @Override
    public int getEvenColor() {
        return (design != null) ? super.getEvenColor() : fallbackModule.getEvenColor();
    }

    @Override
    public int getOddColor() {
        return (design != null) ? super.getOddColor() : fallbackModule.getOddColor();
    }

    @Override
    public int getCardColor() {
        return (design != null) ? super.getCardColor() : fallbackModule.getCardColor();
    }

    @Override
    public int getSelectedColor() {
        return (design != null) ? super.getSelectedColor() : fallbackModule.getSelectedColor();
    }

    @Override
    public Drawable getOverlayDrawable() {
        return (design != null) ? super.getOverlayDrawable() : fallbackModule.getOverlayDrawable();
    }

    @Override
    public int getShadowColor() {
        return (design != null) ? super.getShadowColor() : fallbackModule.getShadowColor();
    }

    @Override
    public int getAccentColor() {
        return (design != null) ? super.getAccentColor() : fallbackModule.getAccentColor();
    }

    @Override
    public int getHeaderBarColor() {
        return (design != null) ? super.getHeaderBarColor() : fallbackModule.getHeaderBarColor();
    }

    @Override
    public int getTitleTextColor() {
        return (design != null) ? super.getTitleTextColor() : fallbackModule.getTitleTextColor();
    }

    @Override
    public Drawable getEvenSelector() {
        return (design != null) ? super.getEvenSelector() : fallbackModule.getEvenSelector();
    }

    @Override
    public Drawable getOddSelector() {
        return (design != null) ? super.getOddSelector() : fallbackModule.getOddSelector();
    }

    @Override
    public Drawable getChSelector() {
        return (design != null) ? super.getChSelector() : fallbackModule.getChSelector();
    }

}
