/*
 * Shows a loading dialog, then calls BadgeModule.retrieveInfos on the first code in the background
 * and reports back on the main thread. With no badge it calls the error callback; otherwise it
 * calls the success callback and, when not started from the badge screen, opens GEMainActivity
 * with the badge dispatch action.
 */
package com.alsadex.modules.badge.scan;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alsadex.Application;
import com.alsadex.common.image.ThreadPoolAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.BadgeModule;
import com.alsadex.modules.badge.BadgeData;
import com.alsadex.modules.basic.GEMainActivity;

/**
 * Looks a badge code up on the badge service off the UI thread; BadgeModule stores the badge it
 * finds. From the badge screen the success callback refreshes it, otherwise the badge screen is
 * opened.
 */
public class BadgeScanTask extends ThreadPoolAsyncTask<String, Void, BadgeData> {

	private final FragmentActivity activity;
	private final boolean fromBadgeScreen;
	private ResultCallback<ApiRequestException> errorCallback;
	private ResultCallback<Void> successCallback;
	/**
	 * Set in doInBackground and read in onPostExecute. AsyncTask orders these two steps, so the
	 * value is visible without locking.
	 */
	private ApiRequestException error;
	private LoadingDialog loadingDialog;

	public BadgeScanTask(FragmentActivity activity, boolean fromBadgeScreen) {
		this.activity = activity;
		this.fromBadgeScreen = fromBadgeScreen;
	}

	public void setErrorCallback(ResultCallback<ApiRequestException> errorCallback) {
		this.errorCallback = errorCallback;
	}

	public void setSuccessCallback(ResultCallback<Void> successCallback) {
		this.successCallback = successCallback;
	}

	public void fetchBadge(String... codes) {
		runTask(codes);
	}

	@Override
	protected void onPreExecute() {
		loadingDialog = LoadingDialog.newInstance(null, Application.getInstance().getString(R.string.loading));
		loadingDialog.show(activity.getSupportFragmentManager(), "badge_loading");
	}

	@Override
	protected BadgeData doInBackground(String... codes) {
		try {
			// Only codes[0] is looked up. Further codes are ignored, and an empty array throws.
			return BadgeModule.getInstance().retrieveInfos(codes[0]);
		} catch (ApiRequestException e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(BadgeData badge) {
		// Allows state loss, so the dialog is still dismissed if the activity has saved its state
		// in the meantime.
		loadingDialog.dismissAllowingStateLoss();
		if (badge == null) {
			// A null badge with no exception means the service found nothing, which is reported as
			// a not-exist error.
			if (error == null) {
				error = new ApiRequestException(Application.getInstance().getString(R.string.badge_error_notexist));
			}
			if (errorCallback != null) {
				errorCallback.onResult(error);
			}
			return;
		}

		// The success callback runs before the new screen starts.
		if (successCallback != null) {
			successCallback.onResult(null);
		}
		if (!fromBadgeScreen) {
			Intent intent = new Intent(activity, GEMainActivity.class);
			intent.setAction(GEMainActivity.fKEY_DISPATCH_BADGE);
			activity.startActivity(intent);
		}
	}
}
