/*
 * Opens a clicked campaign's target by handing its target type and target to
 * LinkHandler.handleLink, together with the event id fixed at construction. It returns false
 * without calling anything when the context, the campaign or its target type is missing.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.alsadex.dispatch2.LinkHandler;
import com.alsadex.models.AdvertCampaign;

/**
 * Opens the target of a clicked advert campaign through the module dispatchers, then the link
 * handlers.
 */
public class CampaignDisplayer {

	private Context context;
	private long eventId;

	public CampaignDisplayer(Context context, long eventId) {
		this.context = context;
		this.eventId = eventId;
	}

	public boolean show(AdvertCampaign campaign) {
		// A campaign without a target type has nowhere to go.
		if (context == null || campaign == null || TextUtils.isEmpty(campaign.getTargetType())) {
			return false;
		}
		return LinkHandler.handleLink(context, eventId, campaign.getTargetType(), campaign.getTarget(), true);
	}
}
