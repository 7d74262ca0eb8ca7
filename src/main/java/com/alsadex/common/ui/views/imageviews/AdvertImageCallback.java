/*
 * Pair of callbacks through which an AdvertImageView reports that a campaign was displayed or
 * tapped.
 */
package com.alsadex.common.ui.views.imageviews;

import com.alsadex.models.AdvertCampaign;

public interface AdvertImageCallback {
	void onAdvertShown(AdvertImageView advertImageView, AdvertCampaign campaign);
	void onAdvertClicked(AdvertImageView advertImageView, AdvertCampaign campaign);
}
