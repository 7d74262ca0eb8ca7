/*
 * A HandlerThread that starts itself once it is constructed.
 */
package com.alsadex.modules.stats;

import android.os.HandlerThread;

final class StatsThread extends HandlerThread {

	StatsThread(String name) {
		super(name);
		start();
	}
	
}
