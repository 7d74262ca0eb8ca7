/*
 * Provides one shared theme for the home button whose module is "visit", backed by the design row
 * with module id 0 and type 1. The constructor takes the event id, context and DAO session from
 * Application and loads both rows once. Each colour, drawable and flag getter then gives the
 * inherited DesignTheme result when that design row exists, and otherwise the global DesignTheme
 * instance's result. Because getInstance and clearInstance share the static cache, call
 * clearInstance before the next getInstance for the rows to be read again.
 */
package com.alsadex.home.button;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class BadgeButton extends DesignTheme
{

    private static BadgeButton instance2 = null;

    /**
     * Created lazily on first call, so the theme reflects whichever event is current at that
     * moment until clearInstance resets it.
     */
    public static BadgeButton getInstance()
    {
        // This unlocked first check keeps the common path free of synchronization once an instance
        // is cached; the inherited isStale decides when a rebuild is due.
        if (isStale(instance2))
        {
            synchronized (BadgeButton.class)
            {
                // This check is repeated under the lock because another thread may have built the
                // instance between the outer check and taking the lock; without it, two instances
                // could be constructed.
                if (isStale(instance2))
                {
                    instance2 = new BadgeButton();
                }
            }
        }

        return instance2;
    }

    // Global theme used when no module-specific design exists
    private DesignTheme fallback;

    /**
     * Runs only when getInstance builds a new object, so the queries below see whatever session
     * and event Application reports at that moment.
     */
    protected BadgeButton()
    {
        super();

        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        DaoSession currentSession = Application.getInstance().getCurrentSession();
        DesignDao designDao = currentSession.getDesignDao();
        HomeButtonDao hbDao = currentSession.getHomeButtonDao();

        // greenDAO's unique() returns null when no row matches, which is the case the fallback
        // handles; several matching rows make it throw, and nothing here catches that.
        design = designDao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(0), DesignDao.Properties.Type.eq(1))
                .unique();
        homeButton = hbDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("visit"))
                .unique();

        // fallback is set only here and only when design is null, and each override reads fallback
        // only in that same case, so a found design never touches the unset field.
        if (design == null)
        {
            fallback = DesignTheme.getInstance();
        }
    }

    /**
     * Returns a fixed title rather than one taken from the loaded rows.
     */
    @Override
    public String getDisplayTitle()
    {
        return "badge";
    }

    /**
     * Every override below follows this shape: the inherited result when design was found, else
     * the global theme's value for the same property.
     */
    @Override
    public boolean isLightTheme()
    {
        return design != null ? super.isLightTheme() : fallback
                .isLightTheme();
    }

    @Override
    protected boolean hasGradient()
    {
        return design != null ? super.hasGradient() : fallback.hasGradient();
    }

    @Override
    protected int[] getGradientColors()
    {
        return design != null ? super.getGradientColors() : fallback
                .getGradientColors();
    }

    @Override
    protected int getActionBarColor()
    {
        return design != null ? super.getActionBarColor() : fallback
                .getActionBarColor();
    }

    @Override
    public Drawable getBackground()
    {
        return design != null ? super.getBackground() : fallback
                .getBackground();
    }

    @Override
    public int getBlendedColor()
    {
        return design != null ? super.getBlendedColor() : fallback
                .getBlendedColor();
    }

    @Override
    public int getIconColor()
    {
        return design != null ? super.getIconColor() : fallback
                .getIconColor();
    }

    @Override
    public int getTextColor()
    {
        return design != null ? super.getTextColor() : fallback
                .getTextColor();
    }

    @Override
    public int getEvenColor()
    {
        return design != null ? super.getEvenColor() : fallback
                .getEvenColor();
    }

    @Override
    public int getOddColor()
    {
        return design != null ? super.getOddColor() : fallback
                .getOddColor();
    }

    @Override
    public int getCardColor()
    {
        return design != null ? super.getCardColor() : fallback
                .getCardColor();
    }

    @Override
    public int getSelectedColor()
    {
        return design != null ? super.getSelectedColor() : fallback
                .getSelectedColor();
    }

    @Override
    public Drawable getOverlayDrawable()
    {
        return design != null ? super.getOverlayDrawable() : fallback
                .getOverlayDrawable();
    }

    @Override
    public int getShadowColor()
    {
        return design != null ? super.getShadowColor() : fallback
                .getShadowColor();
    }

    @Override
    public int getAccentColor()
    {
        return design != null ? super.getAccentColor() : fallback
                .getAccentColor();
    }

    @Override
    public int getHeaderBarColor()
    {
        return design != null ? super.getHeaderBarColor() : fallback
                .getHeaderBarColor();
    }

    @Override
    public int getTitleTextColor()
    {
        return design != null ? super.getTitleTextColor() : fallback
                .getTitleTextColor();
    }

    @Override
    public Drawable getEvenSelector()
    {
        return design != null ? super.getEvenSelector() : fallback
                .getEvenSelector();
    }

    @Override
    public Drawable getOddSelector()
    {
        return design != null ? super.getOddSelector() : fallback
                .getOddSelector();
    }

    @Override
    public Drawable getChSelector()
    {
        return design != null ? super.getChSelector() : fallback
                .getChSelector();
    }

    /**
     * Drops the cached instance so the next getInstance call rebuilds it from the current event's
     * data.
     */
    public static void clearInstance()
    {
        instance2 = null;
    }
}
