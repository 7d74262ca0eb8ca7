/*
 * Supplies the cached theme for the home button whose module is "info", backed by the design row
 * with module id 3 and type 1. The constructor reads the event id, context and DAO session from
 * Application and loads both rows once. Every overridden getter, including the second action bar
 * colour, answers from the inherited DesignTheme logic when that design row exists and from the
 * global DesignTheme instance when it does not. clearInstance empties the cache so the next
 * getInstance repeats the lookups.
 */
package com.alsadex.home.button;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class InfoButton extends DesignTheme
{

    private static InfoButton instance5 = null;

    /**
     * Built lazily under double-checked locking and kept until clearInstance is called.
     */
    public static InfoButton getInstance()
    {
        // This unlocked check keeps repeat calls cheap once a usable instance is cached; the
        // inherited isStale decides when to rebuild.
        if (isStale(instance5))
        {
            synchronized (InfoButton.class)
            {
                // Rechecked under the class lock because another thread may have assigned
                // instance5 while this one waited.
                if (isStale(instance5))
                {
                    instance5 = new InfoButton();
                }
            }
        }

        return instance5;
    }

    // Global theme used when no module-specific design exists
    private DesignTheme fallback;

    /**
     * Called only from getInstance, so the queries reflect the session current when the cache was
     * last emptied.
     */
    protected InfoButton()
    {
        super();

        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();

        DaoSession currentSession = Application.getInstance().getCurrentSession();
        DesignDao designDao = currentSession.getDesignDao();
        HomeButtonDao homeButtonDao = currentSession.getHomeButtonDao();

        // A missing row gives null from unique(), which selects the fallback below; duplicate
        // matches make greenDAO throw instead.
        design = designDao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(3), DesignDao.Properties.Type.eq(1))
                .unique();
        // Loaded independently of design; it is null when no button has module "info".
        homeButton = homeButtonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("info"))
                .unique();

        // fallback is assigned only in this branch, and every override reads it only when design
        // is null, so it is never read while unset.
        if (design == null)
        {
            fallback = DesignTheme.getInstance();
        }
    }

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
     * Unlike BadgeButton and ConfigButton, this class also redirects the second action bar colour,
     * so it too follows the global theme when no design row exists.
     */
    @Override
    public int getActionBarColor2() {
        return design != null ? super.getActionBarColor2() : fallback.getActionBarColor2();
    }

    /**
     * Clears the cached instance; the next getInstance call rebuilds it from the current event.
     */
    public static void clearInstance()
    {
        instance5 = null;
    }
}
