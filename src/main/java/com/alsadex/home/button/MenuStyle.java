/*
 * Supplies the shared home menu theme by combining the event's single menu template row with the
 * design row of type 0. load2 fills the template, design, context and icon loader from the current
 * Application session; the constructor calls it once, so the data stays fixed until clearInstance
 * drops the cache. Background and colour getters prefer a non-empty template value, then fall back
 * to the design or the inherited result. The menu line, template type, blur and opacity getters
 * return fixed defaults when no template exists.
 */
package com.alsadex.home.button;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.AddressUtils;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.eventinit.ImageLoader;
import com.alsadex.eventinit.ImageType;
import com.alsadex.models.MenuTemplate;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.Orientation;

public class MenuStyle extends DesignTheme
{

    private static MenuStyle instance4 = null;

    /**
     * Built lazily under double-checked locking and kept until clearInstance is called.
     */
    public static MenuStyle getInstance()
    {
        // This unlocked check keeps repeat calls cheap once a usable instance is cached; the
        // inherited isStale decides when a rebuild is due.
        if (isStale(instance4))
        {
            synchronized (MenuStyle.class)
            {
                // Rechecked under the lock so that two threads passing the first check do not both
                // run the constructor and its queries.
                if (isStale(instance4))
                {
                    instance4 = new MenuStyle();
                }
            }
        }

        return instance4;
    }

    protected MenuStyle()
    {
        super();
        // Loading runs in the constructor body after super(), so every getter sees the template
        // and design of the event current at construction.
        load2();
    }

    private Context context2;
    private MenuTemplate menuTemplate;
    private ImageLoader iconLoader;

    @Override
    public void load2()
    {
        eventId = Application.getInstance().getCurrentEventId();
        context2 = Application.getInstance();
        iconLoader = new ImageLoader(context2,
                ImageType.Icon, Application.getInstance().getCurrentEventId());

        DaoSession currentSession = Application.getInstance().getCurrentSession();
        DesignDao designDao = currentSession.getDesignDao();

        // Takes the template table's only row with no filter; a missing template gives null, which
        // each getter treats as a cue to use the design, the inherited value or a fixed default.
        menuTemplate = currentSession.getMenuTemplateDao().queryBuilder().unique();
        // Unlike the module buttons, no module id filter applies here; only the type column picks
        // the row.
        design = designDao.queryBuilder().where(DesignDao.Properties.Type.eq(0)).unique();
    }

    @Override
    public String getSubtitle()
    {
        return null;
    }

    @Override
    public boolean isLightTheme()
    {
        return false;
    }

    @Override
    public int getBackgroundType()
    {
        if (menuTemplate != null)
        {
            // The image wins: a template with both a background image and a colour reports 2, one
            // with only a colour reports 0, and one with neither uses the inherited type.
            if (!TextUtils.isEmpty(menuTemplate.getBgImage()))
            {
                return 2;
            }
            else if (!TextUtils.isEmpty(menuTemplate.getBgColor()))
            {
                return 0;
            }
        }
        return super.getBackgroundType();
    }

    @Override
    public String getBackgroundImageUrl()
    {
        return menuTemplate != null && !TextUtils.isEmpty(menuTemplate.getBgImage()) ?
                AddressUtils.normalize(menuTemplate.getBgImage()) : super.getBackgroundImageUrl();
    }

    @Override
    protected int getBackgroundColor()
    {
        // Stored colours omit the leading #, so "1A2B3C" becomes #1A2B3C; Color.parseColor throws
        // IllegalArgumentException for text it cannot read as a colour.
        return menuTemplate != null && !TextUtils.isEmpty(menuTemplate.getBgColor()) ? Color
                .parseColor("#" + menuTemplate.getBgColor()) : super.getBackgroundColor();
    }

    /**
     * With a template present, its text color is used unless it is empty. Without a template text
     * color, a missing design or color gives 0.
     */
    public int getTextColor2()
    {
        return menuTemplate != null && !TextUtils.isEmpty(menuTemplate.getTextColor()) ?
                Color.parseColor("#" + menuTemplate.getTextColor()) :
                design == null || design.getCtxtColor() == null ? 0 : Color
                        .parseColor("#" + design
                                .getCtxtColor());
    }

    /**
     * Example: with no template text colour and design colour "80FF0000", the cut leaves "FF0000",
     * giving opaque red, whereas getTextColor2 would parse #80FF0000 and keep the alpha. With no
     * design colour, this returns Color.BLACK rather than 0.
     */
    public int getContentTextColor()
    {
        // Colors longer than six digits carry a leading alpha pair that is dropped
        return menuTemplate != null && !TextUtils.isEmpty(menuTemplate.getTextColor()) ?
                getTextColor2() :
                design != null && design.getCtxtColor() != null ?
                (design.getCtxtColor().length()<=6 ? Color.parseColor("#" + design.getCtxtColor()) :
                Color.parseColor("#" + design.getCtxtColor().substring(2))) :
                        Color.BLACK;

    }

    /**
     * Returns the same value as getContentTextColor, recomputed on each call.
     */
    public int getContentTextColorValue(){
        return  getContentTextColor();
    }

    public int getMenuLines()
    {
        int menuLines = 1;

        // In landscape, this branch is skipped and menuLines keeps its starting value of 1.
        if (DeviceUtils.getOrientation() != Orientation.Landscape)
        {
            if (menuTemplate != null)
            {
                // A template's line count is used as stored, without the small-screen check below.
                menuLines = menuTemplate.getLinesCount();
            }
            else
            {
                SharedPreferences prefs = Application.getInstance()
                        .getPrefs();

                // The key is built per event, so event id 42 reads "evt_42_menu_lines"; a missing
                // key gives 1.
                menuLines = prefs.getInt("evt_" + Application.getInstance()
                        .getCurrentEventId() + "_menu_lines", 1);

                // Small low-density screens only fit a single line
                if (DeviceUtils.getDensityBucket().equals("120") && DeviceUtils
                        .getScreenWidth() <= 240 && DeviceUtils.getScreenHeight() <= 432)
                {
                    menuLines = 1;
                }

                if (DeviceUtils.getOrientation() == Orientation.Landscape)
                {
                    menuLines = 1;
                }
            }
        }

        return menuLines;
    }

    /**
     * The next getInstance builds a new MenuStyle and runs load2 again against the then current
     * session.
     */
    public static void clearInstance()
    {
        instance4 = null;
    }

    public String getTemplateType()
    {
        // Without a template, the menu is "modern", the blur range is 0 to 1 and the opacity range
        // is 0.2 to 0.35; with one, the template's own OrDefault getters decide.
        return menuTemplate == null ? "modern" : menuTemplate.getTemplateType();
    }

    public float getBlurMin()
    {
        return menuTemplate == null ? 0f : menuTemplate.getBlurMinOrDefault();
    }
    public float getBlurMax()
    {
        return menuTemplate == null ? 1f : menuTemplate.getBlurMaxOrDefault();
    }
    public float getOpacityMin()
    {
        return menuTemplate == null ? 0.2f : menuTemplate.getOpacityMinOrDefault();
    }
    public float getOpacityMax()
    {
        return menuTemplate == null ? 0.35f : menuTemplate.getOpacityMaxOrDefault();
    }
}
