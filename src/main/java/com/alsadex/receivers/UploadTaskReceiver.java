/*
 * Reacts to connectivity broadcasts: when the intent does not report lost connectivity and
 * NetworkUtils confirms a network, the receiver enables itself in the package manager and starts
 * UploadTaskService. The static enable helpers let other code switch the receiver on again.
 */
package com.alsadex.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.NetworkUtils;

public class UploadTaskReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as false, so a broadcast without it counts as connected.
		boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		if (!noConnectivity) {
			if (NetworkUtils.isNetworkAvailable()) {
				UploadTaskReceiver.enableReceiver(context);
				UploadTaskService.start(context);
			}
		}
	}

	public static void enableReceiver(Context context) {
		ComponentName receiver = new ComponentName(context, UploadTaskReceiver.class);
		PackageManager pm = context.getPackageManager();
		// DONT_KILL_APP keeps the running process alive while the component state changes.
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	public static void enableReceiverFallback(Context context) {
		// Delegates straight to enableReceiver, so both calls have the same effect.
		enableReceiver(context);
	}
}
