/*
 * Builds the notifications title for a given event from that event's session, while colors and
 * drawables come from the inherited base theme.
 */
package com.alsadex.home.button;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.lns.data.PushNotificationStore;
import com.alsadex.jfhod.R;
import com.alsadex.models.HomeTopButton;

public class NotificationsTheme extends DesignTheme
{
	/**
	 * This is the event whose session is searched. The inherited eventId is set by loadDesign to
	 * the current event instead.
	 */
	private long eventIdValue;
	
	public NotificationsTheme(long eventId)
	{
		this.eventIdValue = eventId;
	}
	
	@Override
	public String getSubtitle()
	{
		String subtitle;
		try
		{
			HomeTopButton mhb = (HomeTopButton) Application.getInstance().getSession(eventIdValue).getHomeTopButtonDao()
				.queryBuilder()
				.where(HomeTopButtonDao.Properties.Module.eq(PushNotificationStore.getKey()))
				.unique();
			
			subtitle = mhb == null ? null : mhb.getTitle();
		}
		catch (Exception exception)
		{
			timber.log.Timber.e("Error while getting Notifications module title, setting it to the default value");
			subtitle = null;
		}
		
		// This covers a missing button, an empty title and a failed query alike, and each of them
		// gives the localized notifications string.
		if (TextUtils.isEmpty(subtitle))
			subtitle = Application.getInstance().getString(R.string.notifications);
		
		return subtitle;
	}
}
