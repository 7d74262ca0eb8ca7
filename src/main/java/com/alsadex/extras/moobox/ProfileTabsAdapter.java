/*
 * On each tap, records a module entry through the shared StatsTracker for the event, using
 * "moobox_" plus the animal id (for example "moobox_cow"), then shows the id in a short toast on
 * the activity.
 */
package com.alsadex.extras.moobox;

import android.app.Activity;
import android.widget.Toast;

import com.alsadex.modules.stats.StatsTracker;

/**
 * Reacts to a tap on an animal: counts it in the event's stats and names it.
 */
public class ProfileTabsAdapter {
	private final Activity activity;
	private final long eventId;

	public ProfileTabsAdapter(Activity activity, long eventId) {
		this.activity = activity;
		this.eventId = eventId;
	}

	public void show(String mooId) {
		StatsTracker.getInstance().trackModuleEntry(eventId, "moobox_" + mooId);
		Toast.makeText(activity, mooId, Toast.LENGTH_SHORT).show();
	}
}
