/*
 * Decides whether the device lies within a distance threshold of a reference point read from
 * InfoModule, and reports the answer through a LocationCallback. requestLocation first tries
 * recent GPS and then recent network fixes. If neither qualifies, it shows a settings dialog when
 * GPS is off, or otherwise starts live updates from both providers behind a loading dialog. A live
 * fix that beats its provider's accuracy limit ends the updates and reports found or not found.
 * resumeAfterSettings restarts the updates after the user returns from settings. No result is
 * delivered unless setListener was called first.
 */
package com.alsadex.common.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.errors.GenericApiException;
import com.alsadex.lns.data.InfoModule;
import com.alsadex.jfhod.R;
import com.alsadex.utils.DeviceUtils;

public class LocationTracker implements LocationListener {

	private Location referenceLocation;
	private LocationManager locationManager;
	private LoadingDialog loadingDialog;
	Context context;
	private float distanceThreshold;
	private FragmentManager fragmentManager;
	private LocationCallback listener;
	private float networkAccuracyLimit;
	private float gpsAccuracyLimit;
	/**
	 * Set when the user is sent to location settings; resumeAfterSettings acts only while it is
	 * true, and clears it.
	 */
	boolean waitingForSettings;
	
	public LocationTracker(
			Context context, 
			FragmentManager fragmentManager, 
			float distanceThreshold,
			float gpsAccuracyLimit,
			float networkAccuracyLimit) {
	
		this.context = context;
		this.distanceThreshold = distanceThreshold;
		this.fragmentManager = fragmentManager;
		this.networkAccuracyLimit = networkAccuracyLimit;
		this.gpsAccuracyLimit = gpsAccuracyLimit;
		
		this.waitingForSettings = false;
		
		// The provider string is only a label; latitude and longitude are read from InfoModule
		// once, at construction.
		referenceLocation = new Location("android.location.Location");
		referenceLocation.setLatitude(InfoModule.getInstance().getLatitude());
		referenceLocation.setLongitude(InfoModule.getInstance().getLongitude());
	}
	
	public void setListener(LocationCallback listener) {
		this.listener = listener;
	}
	
	
	public void requestLocation() {
		Location bestProvider = findRecentLocation();

		if (bestProvider != null) {
			
			if (listener != null) {
				listener.onLocationFound(true);
			}
		} else {
			try {
				if (!DeviceUtils.isGpsEnabled()) {
					showGpsDialog();
				} else {
					startUpdates();
				}
			} catch (GenericApiException exception) {
				
				if (listener != null) {
					listener.onLocationError();
				}
			}
		}
	}
	
	public void resumeAfterSettings() {
		if (waitingForSettings) {
			waitingForSettings = false;
			startUpdates();
		}
	}
	
	/**
	 * Returns a recent GPS fix if it beats gpsAccuracyLimit and lies within distanceThreshold,
	 * otherwise a recent network fix under the same test with networkAccuracyLimit, otherwise
	 * null. For example, with a GPS limit of 50, a network limit of 100 and a threshold of 500, a
	 * GPS fix with accuracy 80 is rejected, and a network fix with accuracy 60 at 200 m is
	 * returned.
	 */
	private Location findRecentLocation() {
		// 3600 * 1000 is one hour expressed in milliseconds.
		Location bestProvider = DeviceUtils.getGpsLocation(3600 * 1000);

		// The negated comparisons also reject a NaN accuracy or distance, since any comparison
		// with NaN is false.
		if (bestProvider == null || 
				!(bestProvider.getAccuracy() < gpsAccuracyLimit) ||
				!(bestProvider.distanceTo(referenceLocation) < distanceThreshold)) {
			bestProvider = DeviceUtils.getNetworkLocation(3600 * 1000);

			if (bestProvider == null || 
					!(bestProvider.getAccuracy() < networkAccuracyLimit) ||
					!(bestProvider.distanceTo(referenceLocation) < distanceThreshold)) {
				bestProvider = null;
			}
		}

		return bestProvider;
	}
	
	/**
	 * Registers both providers with zero minimum time and distance, so every fix reaches
	 * onLocationChanged until stopUpdates runs. It then rechecks the recent fixes and ends at once
	 * if one now qualifies.
	 */
	private void startUpdates() {
		loadingDialog = LoadingDialog.newInstance(null, context.getString(R.string.localizing));
		loadingDialog.show(fragmentManager, "loadingdialog");
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		
		Location recentLocation = findRecentLocation();
		
		if (recentLocation != null) {
			stopUpdates();
			
			if (listener != null) {
				listener.onLocationFound(true);
			}
		}
	}
	
	public void stopUpdates() {
		
		// Each step has its own catch, so a failure to remove updates still lets the dialog be
		// dismissed. That includes a null locationManager when startUpdates never ran.
		try {
			locationManager.removeUpdates(this);
		} catch (Exception e) {
			// Do nothing.
		}

		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			// Do Nothing.
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			// Network fixes are held to networkAccuracyLimit and fixes from any other provider to
			// gpsAccuracyLimit. A fix not under its limit is ignored, and updates keep running.
			float threshold = gpsAccuracyLimit;
			if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
				threshold = networkAccuracyLimit;
			}
			
			if (location.getAccuracy() < threshold) {
				referenceLocation.setAltitude(location.getAltitude());
				stopUpdates();
				
				// Unlike findRecentLocation, an accurate fix that is too far away reports false
				// instead of being discarded.
				if (location.distanceTo(referenceLocation) < distanceThreshold) {
					if (listener != null) {
						listener.onLocationFound(true);
					}
				} else {
					if (listener != null) {
						listener.onLocationFound(false);
					}
				}
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Do nothing
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Do nothing
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Disabling either provider ends updates from both, since both share this listener.
		stopUpdates();
		if (listener != null) {
			listener.onProviderDisabled();
		}
	}
	
	/**
	 * Back press cannot cancel the dialog. The negative button only dismisses it, so no callback
	 * fires and no updates start.
	 */
	private void showGpsDialog() {
		CustomDialog dialog = CustomDialog.newInstance(
				null, context.getString(R.string.gps_request));
		dialog.setCancelable(false);
		dialog.setNegativeButton(context.getString(R.string.cancel), new DialogCallback() {
			
			@Override
			public void onDialogEvent(Dialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(context.getString(R.string.ok), new DialogCallback() {
			
			@Override
			public void onDialogEvent(Dialog dialog) {
				// Set before leaving, so that resumeAfterSettings knows on return to start
				// updates.
				waitingForSettings = true;
				Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(settingsIntent);
				dialog.dismiss();
			}
		});
		dialog.show(fragmentManager, "requestgpsdialog");
	}
}
