/*
 * Builds the settings screen from the preferences XML and wires each item to a static nested
 * listener that reaches the host through a stored fragment reference. Sync interval and version
 * show derived summaries, and the notification checkbox mirrors its value into shared preferences
 * and push registration. Clearing the cache and signing out both confirm in a dialog, store a
 * non-cancelable progress dialog in the shared progressDialog field, and then run on a new thread
 * that resets the current event's data and finishes the activity with result 1. Clearing the cache
 * then schedules a SplashActivity relaunch and exits the process, while signing out starts
 * SplashActivity directly.
 */
package com.alsadex.modules.preference;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.jfhod.R;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.auth.SessionHolder;
import com.alsadex.common.timing.LifecyclePhase;
import com.alsadex.common.timing.StateEvent;
import com.alsadex.common.ui.dialogs.LicensesDialog;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.logging.Logger;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.utils.IntentLauncher;

public class GEPreferencesFragment extends PreferenceFragment
{
	/**
	 * Shared by the clear-cache and sign-out confirm listeners; each replaces it with a new
	 * non-cancelable dialog before starting its background thread.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Preferences must be inflated before the findPreference lookups below, otherwise each
		// lookup returns null.
		addPreferencesFromResource(R.xml.preferences);
		final SharedPreferences prefs = Application.getInstance().getPrefs();
		final PreferenceScreen prefsScreen = (PreferenceScreen) findPreference("preferenceScreen");
		final Preference version = findPreference("version");
		final CheckBoxPreference notif = (CheckBoxPreference) findPreference("notif_activate");
		final Preference clearCache = findPreference("clear_cache");
		final Preference licenses = findPreference("licenses");
    final Preference disconnect = findPreference("disconnect");
    final PreferenceCategory disconnectCategory = (PreferenceCategory) findPreference("disconnectCategory");

    final ListPreference prefsSync = (ListPreference) findPreference("prefs_sync");
    // The stored value is parsed as an index into the entry labels, so value "2" shows the third
    // entry as the summary; a non-numeric value throws NumberFormatException.
    prefsSync.setSummary(prefsSync.getEntries()[Integer.valueOf(prefsSync.getValue())]);

		version.setSummary(DeviceUtils.getAppVersion());

		// Logged-out users lose the whole disconnect category, so its sign-out item is not shown;
		// the listener is still attached below.
		if (!ProfileModule.getInstance().isLoggedIn()) {
			prefsScreen.removePreference(disconnectCategory);
		}

		// The licenses item may be absent from the XML, so its listener is attached only when it
		// is found.
		if (licenses != null) {
			licenses.setOnPreferenceClickListener(new LicensesClickListener(this));
		}

    prefsSync.setOnPreferenceChangeListener(new SyncIntervalChangeListener(this));

		version.setOnPreferenceClickListener(new VersionClickListener(this));

		notif.setOnPreferenceChangeListener(new NotificationChangeListener(this, prefs));

		clearCache.setOnPreferenceClickListener(new ClearCacheClickListener(this));

		disconnect.setOnPreferenceClickListener(new SignOutClickListener(this));
	}

	/**
	 * Shows the licenses dialog in the host activity and reports the click as handled.
	 */
	static class LicensesClickListener implements Preference.OnPreferenceClickListener {
		final GEPreferencesFragment fragment;

		LicensesClickListener(GEPreferencesFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			LicensesDialog.newInstance().createDialog(this.fragment.getActivity()).show();
			return true;
		}
	}

	/**
	 * Keeps the summary in step with a new selection using the same index lookup as onCreate;
	 * returning true lets the ListPreference save the value.
	 */
	static class SyncIntervalChangeListener implements Preference.OnPreferenceChangeListener {
		final GEPreferencesFragment fragment;

		SyncIntervalChangeListener(GEPreferencesFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			preference.setSummary(((ListPreference)preference).getEntries()[Integer.valueOf(newValue.toString())].toString());
			return true;
		}
	}

	/**
	 * Toasts the device id and both app version numbers (duration 0 is Toast.LENGTH_SHORT);
	 * returning false leaves the click unhandled, so default handling still runs.
	 */
	static class VersionClickListener implements Preference.OnPreferenceClickListener {
		final GEPreferencesFragment fragment;

		VersionClickListener(GEPreferencesFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			Toast.makeText(this.fragment.getActivity(),
					String.format("Device id: %s\nVersion v3: %d\nVersion v4: %d", DeviceUtils.getDeviceId(), Integer.valueOf(Application.getInstance().getVersion()), Integer.valueOf(Application.getInstance().getVersionV4())),
					0).show();
			return false;
		}
	}

	/**
	 * Mirrors the checkbox into "notif_status" and refreshes push registration for the current
	 * event only when push is available; it always returns true, so the checkbox keeps its new
	 * state either way.
	 */
	static class NotificationChangeListener implements Preference.OnPreferenceChangeListener {
		final GEPreferencesFragment fragment;
		final SharedPreferences prefs;

		NotificationChangeListener(GEPreferencesFragment fragment, SharedPreferences prefs) {
			this.fragment = fragment;
			this.prefs = prefs;
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			if (DeviceUtils.isPushAvailable(this.fragment.getActivity())) {
				SharedPreferences.Editor editor = this.prefs.edit();
				// The Boolean cast holds because this listener is attached only to a
				// CheckBoxPreference.
				editor.putBoolean("notif_status", ((Boolean)newValue).booleanValue());
				editor.apply();
				IntentLauncher.updatePushRegistration(this.fragment.getActivity(), Application.getInstance().getCurrentEventId());
			}
			return true;
		}
	}

	/**
	 * Asks for confirmation before clearing; cancel only dismisses the dialog, and OK hands off to
	 * ClearCacheConfirmListener.
	 */
	static class ClearCacheClickListener implements Preference.OnPreferenceClickListener {
		final GEPreferencesFragment fragment;

		ClearCacheClickListener(GEPreferencesFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.fragment.getActivity());
			alertDialogBuilder.setMessage(R.string.settings_clear_cache_confirm);
			alertDialogBuilder.setNegativeButton(Application.getInstance().getString(R.string.cancel), new ClearCacheCancelListener(this));
			alertDialogBuilder.setPositiveButton(Application.getInstance().getString(R.string.ok), new ClearCacheConfirmListener(this));
			alertDialogBuilder.create().show();
			return true;
		}

		static class ClearCacheCancelListener implements DialogInterface.OnClickListener {
			final ClearCacheClickListener clickListener;

			ClearCacheCancelListener(ClearCacheClickListener clickListener) {
				this.clickListener = clickListener;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}

		static class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
			final ClearCacheClickListener clickListener;

			ClearCacheConfirmListener(ClearCacheClickListener clickListener) {
				this.clickListener = clickListener;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The non-cancelable progress dialog blocks the screen while the reset runs, and
				// the work itself runs on a new thread rather than the UI thread.
				this.clickListener.fragment.progressDialog = new ProgressDialog(this.clickListener.fragment.getActivity());
				this.clickListener.fragment.progressDialog.setMessage(Application.getInstance().getString(R.string.loading));
				this.clickListener.fragment.progressDialog.setCancelable(false);
				this.clickListener.fragment.progressDialog.show();
				new Thread(new CacheResetTask(this)).start();
			}

			static class CacheResetTask implements Runnable {
				final ClearCacheConfirmListener confirmListener;

				CacheResetTask(ClearCacheConfirmListener confirmListener) {
					this.confirmListener = confirmListener;
				}

				@Override
				public void run() {
					// The reset is bracketed by STARTED and ENDED StateEvents for the current
					// event, passed to EventBus.a().c in that order.
					EventBus.a().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.STARTED));
					EventDataLoader.getInstance().resetEvent(Application.getInstance().getCurrentEventId());
					EventBus.a().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.ENDED));
					// Result 1 is set before finish so the caller receives it.
					this.confirmListener.clickListener.fragment.getActivity().setResult(1);
					this.confirmListener.clickListener.fragment.getActivity().finish();

					// Schedule a relaunch shortly after the process is killed
					Intent mStartActivity = new Intent(this.confirmListener.clickListener.fragment.getActivity(), SplashActivity.class);
					// Request code for the relaunch PendingIntent; FLAG_CANCEL_CURRENT cancels any
					// earlier matching pending intent before this one is created.
					int mPendingIntentId = 123456;
					PendingIntent mPendingIntent = PendingIntent.getActivity(this.confirmListener.clickListener.fragment.getActivity(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
					((AlarmManager) this.confirmListener.clickListener.fragment.getActivity().getSystemService("alarm")).set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
					System.exit(0);
				}
			}
		}
	}

	/**
	 * Uses the same confirm-then-background pattern as clearing the cache, but the task signs out
	 * and starts the splash screen instead of ending the process.
	 */
	static class SignOutClickListener implements Preference.OnPreferenceClickListener {
		final GEPreferencesFragment fragment;

		SignOutClickListener(GEPreferencesFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.fragment.getActivity());
			alertDialogBuilder.setMessage(this.fragment.getString(R.string.sign_out_confirmation));
			alertDialogBuilder.setNegativeButton(Application.getInstance().getString(R.string.cancel), new SignOutCancelListener(this));
			alertDialogBuilder.setPositiveButton(Application.getInstance().getString(R.string.ok), new SignOutConfirmListener(this));
			alertDialogBuilder.create().show();
			return true;
		}

		static class SignOutCancelListener implements DialogInterface.OnClickListener {
			final SignOutClickListener clickListener;

			SignOutCancelListener(SignOutClickListener clickListener) {
				this.clickListener = clickListener;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}

		static class SignOutConfirmListener implements DialogInterface.OnClickListener {
			final SignOutClickListener clickListener;

			SignOutConfirmListener(SignOutClickListener clickListener) {
				this.clickListener = clickListener;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				this.clickListener.fragment.progressDialog = new ProgressDialog(this.clickListener.fragment.getActivity());
				this.clickListener.fragment.progressDialog.setMessage(Application.getInstance().getString(R.string.loading));
				this.clickListener.fragment.progressDialog.setCancelable(false);
				this.clickListener.fragment.progressDialog.show();
				new Thread(new SignOutTask(this)).start();
			}

			static class SignOutTask implements Runnable {
				final SignOutConfirmListener confirmListener;

				SignOutTask(SignOutConfirmListener confirmListener) {
					this.confirmListener = confirmListener;
				}

				@Override
				public void run() {
					// Sits outside the try, so it runs before any server call and is not covered
					// by the logging handler.
					Application.getInstance().disposeAttendeeDirectory();
					// Steps run in order: server sign-out, invalidation of the stored profile
					// token for the current event, the bracketed event reset, then the splash
					// restart; the first exception skips all later steps and is only logged.
					try {
						SessionHolder.getSession().profileSignOut();
						ProfileAccountHelper.invalidateProfileToken(Application.getInstance().getApplicationContext(), ProfileAccountHelper.getProfileAuthToken(Application.getInstance().getApplicationContext(), Application.getInstance().getCurrentEventId()));
						EventBus.a().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.STARTED));
						EventDataLoader.getInstance().resetEvent(Application.getInstance().getCurrentEventId());
						EventBus.a().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.ENDED));
						Intent intent = new Intent(this.confirmListener.clickListener.fragment.getActivity(), SplashActivity.class);
						intent.setAction("android.intent.action.MAIN");
						intent.putExtra("key_restart_splash", true);
						intent.putExtra("key_first", false);
						intent.putExtra("key_event_id", Application.getInstance().getCurrentEventId());
						this.confirmListener.clickListener.fragment.startActivity(intent);
					} catch (Exception ex) {
						Logger.d("Error while trying to send signout confirmation to the server", ex);
					}
					// Runs whether or not the try succeeded, so the settings screen always closes
					// with result 1 after a sign-out attempt.
					this.confirmListener.clickListener.fragment.getActivity().setResult(1);
					this.confirmListener.clickListener.fragment.getActivity().finish();
				}
			}
		}
	}
}
