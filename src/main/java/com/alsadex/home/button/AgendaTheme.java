/*
 * Supplies the colors, drawables and titles for the agenda screen from the stored Design row with
 * mod_id 18 and type 1, plus the home button whose module is "myagenda". One instance is built
 * lazily and kept in a static field until resetAgendaTheme clears it. When no such design exists,
 * each overridden getter hands the call to the shared DesignTheme singleton instead of reading
 * design. Inherited methods that are not overridden here, such as getBackgroundType and
 * applyBackground, still read this object's own design.
 */
package com.alsadex.home.button;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;

public class AgendaTheme extends DesignTheme
{	
	private static AgendaTheme agendaInstance = null;
	
	public static AgendaTheme getAgendaTheme()
	{		
		if (isStale(agendaInstance))
		{
			synchronized (AgendaTheme.class)
			{
				// The test is repeated under the class lock so that a thread which waited here
				// reuses the instance another thread has just built, provided isStale accepts it.
				if (isStale(agendaInstance))					
					agendaInstance = new AgendaTheme();
			}
		}
		return agendaInstance;
	}
	
	// used when no agenda design is stored:
	// falls back to the DesignTheme with mod_id == 0
	private DesignTheme fallbackTheme;
	
	protected AgendaTheme()
	{
		// The implicit DesignTheme constructor has already run loadDesign with the mod_id 0 row.
		// These fields are set again here, and design is replaced below.
		eventId = Application.getInstance().getCurrentEventId();
		context = Application.getInstance();
		DaoSession daoSession = Application.getInstance().getCurrentSession();
		DesignDao designDao = daoSession.getDesignDao();
		HomeButtonDao homeButtonDao = daoSession.getHomeButtonDao();
		// This is null when no row has mod_id 18 and type 1, and that null selects the fallback
		// path in every override below.
		design = (Design) designDao.queryBuilder()
			.where(
				DesignDao.Properties.Mod_id.eq(18),
				DesignDao.Properties.Type.eq(1))
			.unique();
		
		homeButton = (HomeButton) homeButtonDao.queryBuilder()
			.where(HomeButtonDao.Properties.Module.eq("myagenda"))
			.unique();

		// fallbackTheme stays null whenever design was found, so each override must test design
		// before touching it. If loadDesign later runs on this instance through getBackgroundType
		// or applyBackground, design becomes the mod_id 0 row and the overrides switch to the
		// inherited code.
		if (design == null)
			fallbackTheme = DesignTheme.getInstance();
	}
	
	@Override
	public String getSubtitle()
	{
		// The inherited version returns the myagenda button's title, or ActionBarTheme's subtitle
		// when that button is missing.
		return super.getSubtitle();
	}

	@Override
	public boolean isLightTheme()
	{
		// Every getter from here to getChSelector follows one rule: the inherited result computed
		// from the agenda design, or the same getter on the fallback singleton.
		return design != null ? super.isLightTheme() : fallbackTheme.isLightTheme();
	}

	@Override
	protected boolean hasGradient()
	{
		return design != null ? super.hasGradient() : fallbackTheme.hasGradient();
	}

	@Override
	protected int[] getGradientColors()
	{
		return design != null ? super.getGradientColors() : fallbackTheme.getGradientColors();
	}

	@Override
	protected int getActionBarColor()
	{
		return design != null ? super.getActionBarColor() : fallbackTheme.getActionBarColor();
	}

	@Override
	public Drawable getBackground()
	{
		return design != null ? super.getBackground() : fallbackTheme.getBackground();
	}

	@Override
	public int getBlendedColor()
	{
		return design != null ? super.getBlendedColor() : fallbackTheme.getBlendedColor();
	}

	@Override
	public int getIconColor()
	{
		return design != null ? super.getIconColor() : fallbackTheme.getIconColor();
	}

	@Override
	public int getTextColor()
	{
		return design != null ? super.getTextColor() : fallbackTheme.getTextColor();
	}

	@Override
	public int getEvenColor()
	{
		return design != null ? super.getEvenColor() : fallbackTheme.getEvenColor();
	}

	@Override
	public int getOddColor()
	{
		return design != null ? super.getOddColor() : fallbackTheme.getOddColor();
	}

	@Override
	public int getCardColor()
	{
		return design != null ? super.getCardColor() : fallbackTheme.getCardColor();
	}

	@Override
	public int getSelectedColor()
	{
		return design != null ? super.getSelectedColor() : fallbackTheme.getSelectedColor();
	}

	@Override
	public Drawable getOverlayDrawable()
	{
		return design != null ? super.getOverlayDrawable() : fallbackTheme.getOverlayDrawable();
	}

	@Override
	public int getShadowColor()
	{
		return design != null ? super.getShadowColor() : fallbackTheme.getShadowColor();
	}

	@Override
	public int getAccentColor()
	{
		return design != null ? super.getAccentColor() : fallbackTheme.getAccentColor();
	}

	@Override
	public int getHeaderBarColor()
	{
		return design != null ? super.getHeaderBarColor() : fallbackTheme.getHeaderBarColor();
	}

	@Override
	public int getTitleTextColor()
	{
		return design != null ? super.getTitleTextColor() : fallbackTheme.getTitleTextColor();
	}

	@Override
	public Drawable getEvenSelector()
	{
		return design != null ? super.getEvenSelector() : fallbackTheme.getEvenSelector();
	}

	@Override
	public Drawable getOddSelector()
	{
		return design != null ? super.getOddSelector() : fallbackTheme.getOddSelector();
	}

	@Override
	public Drawable getChSelector()
	{
		return design != null ? super.getChSelector() : fallbackTheme.getChSelector();
	}
	
	/**
	 * The next getAgendaTheme call builds a new instance and queries the design and home button
	 * again.
	 */
	public static void resetAgendaTheme() {
		agendaInstance = null;
	}
}
