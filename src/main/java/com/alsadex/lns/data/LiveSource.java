/*
 * Gives display names and an order for two live feeds, twitter and news, read from the
 * application's preferences under keys prefixed with the current event id. getInstance creates one
 * shared instance on first use and rechecks under the class lock, and reset clears it so the next
 * call builds a new one.
 */
package com.alsadex.lns.data;

import android.util.SparseArray;

import com.alsadex.Application;
import com.alsadex.jfhod.R;

import java.util.ArrayList;

public class LiveSource extends ModuleBase {
	
	private static LiveSource instance = null;

	/**
	 * A new instance is built when isStale reports the held one. The second check inside the lock
	 * stops a thread that waited from replacing an instance another thread has just made.
	 */
	public static LiveSource getInstance() {
		if (isStale(instance)) {
			synchronized(LiveSource.class) {
				if (isStale(instance)) {
					instance = new LiveSource();
				}
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}
	
	protected LiveSource() {}

	public static String getTypeName() {
		return "live";
	}

	@Override
	public String getModuleKey() {
		return getTypeName();
	}

	public boolean hasTwitterName() {
		// For current event 42 the key is "42_twitter_name". A missing value and an empty string
		// both count as no name.
		String twitterName = Application.getInstance().getPrefs().getString(Application.getInstance().getCurrentEventId() + "_twitter_name", null);
		return twitterName != null && twitterName.length() > 0;
	}

	public boolean hasNewsName() {
		String newsName = Application.getInstance().getPrefs().getString(Application.getInstance().getCurrentEventId() + "_news_name", null);
		return newsName != null && newsName.length() > 0;
	}

	public String getNewsName() {
		String newsName = Application.getInstance().getPrefs().getString(Application.getInstance().getCurrentEventId() + "_news_name", null);
		if (newsName == null || newsName.length() <= 0) {
			// Falls back to the localized resource label, so this never returns null or an empty
			// string.
			return Application.getInstance().getString(R.string.news);
		} else {
			return newsName;
		}
	}

	public int getNewsOrder() {
		return Application.getInstance().getPrefs().getInt(Application.getInstance().getCurrentEventId() + "_news_order", 0);
	}

	public String getTwitterName() {
		String twitterName = Application.getInstance().getPrefs().getString(Application.getInstance().getCurrentEventId() + "_twitter_name", null);
		if (twitterName == null || twitterName.length() <= 0) {
			return Application.getInstance().getString(R.string.twitter);
		} else {
			return twitterName;
		}
	}

	public int getTwitterOrder() {
		return Application.getInstance().getPrefs().getInt(Application.getInstance().getCurrentEventId() + "_twitter_order", 0);
	}
	
	/**
	 * SparseArray keeps its keys sorted ascending, so twitter order 2 and news order 1 give [news,
	 * twitter]. A feed with no name set is left out. When both orders are equal, for example both
	 * at the default 0, the news put replaces twitter under the same key and only news is
	 * returned.
	 */
	public ArrayList<String> getOrderedSourceNames() {
		SparseArray<String> sparseArray = new SparseArray<String>();
		ArrayList<String> ordered = new ArrayList<String>();
		if (hasTwitterName()) {
			sparseArray.put(getTwitterOrder(), "twitter");
		}
		if (hasNewsName()) {
			sparseArray.put(getNewsOrder(), "news");
		}
		for (int i = 0; i < sparseArray.size(); i++) {
			ordered.add(sparseArray.get(sparseArray.keyAt(i)));
		}
		return ordered;
	}

}
