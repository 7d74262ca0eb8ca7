/*
 * Holds the credits content of one event and pushes it into a CreditsFragment. load2 reads the
 * Credits row from that event's session and marks the module empty when none comes back. showIn
 * then fills the fragment either with drawable and string resources bundled with the app, or with
 * the loaded icon, banner, links and text.
 */
package com.alsadex.eventinit;

import android.graphics.Color;

import com.alsadex.Application;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.jfhod.R;
import com.alsadex.models.Credits;
import com.alsadex.modules.credits.CreditsFragment;
import com.alsadex.utils.ColorUtils;

public class CreditsModule extends ModuleBase {
	private long eventId;
	private Credits credits;
	/**
	 * Set only by load2; until load2 runs it stays false, so showIn takes the loaded branch and
	 * the getters supply empty strings and black.
	 */
	private boolean empty;

	public CreditsModule(long eventId) {
		this.eventId = eventId;
		empty = false;
	}
	
	public static String getTag() {
		return "credits";
	}

	@Override
	public void load2() {
		// A null result means the event has no credits row, which switches showIn to the bundled
		// resources.
		credits = (Credits) Application.getInstance().getSession(eventId).getCreditsDao().queryBuilder().unique();
		if (credits == null) {
			empty = true;
		}
	}
	
	public String getIconUrl() {
		return credits != null ? credits.getIcon() : "";
	}
	
	public String getText() {
		return credits != null ? credits.getText() : "";
	}
	
	
	public String getLink() {
		return credits != null ? credits.getLink() : "";
	}
	
	public String getBannerUrl() {
		return credits != null ? credits.getBanner() : "";
	}
	
	public String getBannerLink() {
		return credits != null ? credits.getBannerLink() : "";
	}
	
	public int getBannerColor() {
		// Black is passed to ColorUtils as the default, and is also used when no credits are
		// loaded.
		return credits != null ? ColorUtils.parseColor(credits.getBannerColor(), Color.BLACK) : Color.BLACK;
	}

	@Override
	public String getModuleKey() {
		return getTag();
	}
	
	public void showIn(CreditsFragment creditsFragment) {
		// The empty case uses only app resources, so the fragment never shows blank icon, banner
		// or text.
		if (empty) {
			creditsFragment.setIconResource(R.drawable.logo_goomeo, "http://vendor.example");
			creditsFragment.setBannerResource(R.drawable.powered_goomeo, "http://vendor.example", Color.BLACK);
			creditsFragment.setTextResource(R.string.about_content);
		} else {
			// Icon 
			creditsFragment.setIcon(getIconUrl(), getLink());
			// Banner
			creditsFragment.setBanner(getBannerUrl(), getBannerLink(), getBannerColor());
			// Text
			creditsFragment.setText(getText());
		}		
	}

	@Override
	public String getModuleId() {
		return null;
	}
	
	
}
