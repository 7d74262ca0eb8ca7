/*
 * Themes the authentication screens from the AuthDesignProfile stored for the current event, and
 * falls back to the DesignTheme singleton when there is none. The profile only chooses the path.
 * Inherited methods still read design, which the implicit DesignTheme constructor loads with the
 * mod_id 0 row, while the action bar color comes from the profile's header field.
 */
package com.alsadex.home.button;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.AuthDesignProfileDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AuthDesignProfile;

public class AuthProfileTheme extends DesignTheme
{	
	private static AuthProfileTheme authInstance = null;
	
	public static AuthProfileTheme getAuthProfileTheme()
	{		
		if (isStale(authInstance))
		{
			synchronized (AuthProfileTheme.class)
			{
				if (isStale(authInstance))					
					authInstance = new AuthProfileTheme();
			}
		}
		return authInstance;
	}
	
	// used when no auth design profile is stored:
	// falls back to the DesignTheme with mod_id == 0
	private DesignTheme fallbackTheme;
	
	private AuthDesignProfile authProfile;
	
	protected AuthProfileTheme()
	{
		eventId = Application.getInstance().getCurrentEventId();
		context = Application.getInstance();
		DaoSession daoSession = Application.getInstance().getCurrentSession();
		
		AuthDesignProfileDao authDesignProfileDao = daoSession.getAuthDesignProfileDao();
		
		authProfile = (AuthDesignProfile) authDesignProfileDao.queryBuilder()
			.where(AuthDesignProfileDao.Properties.EventId.eq(Application.getInstance().getCurrentEventId()))
			.unique();

		if (authProfile == null)
			fallbackTheme = DesignTheme.getInstance();
	}
	
	@Override
	public boolean isLightTheme()
	{
		// Without a profile the theme is dark, rather than taking the fallback's value.
		return authProfile != null ? super.isLightTheme() : false;
	}

	@Override
	protected boolean hasGradient()
	{
		// There is never a gradient, so the inherited getBackground and getBlendedColor both
		// reduce to getActionBarColor below, which means the profile's header color.
		return false;
	}

	@Override
	protected int[] getGradientColors()
	{
		return authProfile != null ? super.getGradientColors() : fallbackTheme.getGradientColors();
	}

	@Override
	protected int getActionBarColor()
	{
		// For example, a header value of 336699 parses as #336699. With no profile the bar is
		// black, not the fallback's color.
		return authProfile != null ? 
			Color.parseColor("#" + authProfile.getBackgroundHeader()) : Color.BLACK;
	}

	@Override
	public Drawable getBackground()
	{
		return authProfile != null ? super.getBackground() : fallbackTheme.getBackground();
	}

	@Override
	public int getBlendedColor()
	{
		return authProfile != null ? super.getBlendedColor() : fallbackTheme.getBlendedColor();
	}

	@Override
	public int getIconColor()
	{
		return authProfile != null ? super.getIconColor() : fallbackTheme.getIconColor();
	}

}
