/*
 * Supplies map positions from the Google Play services fused location API. start connects a
 * GoogleApiClient, and onConnected requests high-accuracy updates. Each update is mapped from
 * longitude and latitude to unit map coordinates through the inverse of a transform built from the
 * map viewer's bounds and angle. Failed connections either launch a resolution or report
 * onLocationError.
 */
package com.alsadex.common.location.provider;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.alsadex.jfhod.R;
import com.alsadex.modules.map.viewer.MapViewer;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.GeoUtils;
import linalg.Matrix3;
import com.alsadex.logging.Logger;

public class GoogleLocationProvider extends LocationProvider implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener, LocationListener {

	private GoogleApiClient		apiClient;
	private LocationRequest locationRequest;
	private Matrix3				transform;
	private Matrix3				inverseTransform;
	/**
	 * Metres per map unit, computed by GeoUtils.getDistance over the map bounds. It converts the
	 * fix accuracy.
	 */
	private double				metersPerUnit;

	public GoogleLocationProvider(Context context, LocationCallback callback, MapViewer mapViewer) {
		super(context, callback, mapViewer);
		apiClient = new GoogleApiClient.Builder(context)
        .addApi(LocationServices.API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();
		computeTransform();
		this.metersPerUnit = GeoUtils.getDistance(
				getMapViewer().left,
				getMapViewer().top,
				getMapViewer().right,
				getMapViewer().bottom
				);
	}

	@Override
	public void start() {
		if (DeviceUtils.canUseLocation(getContext())) {
			startLocationUpdates();
		}
	}

	private void startLocationUpdates() {
		// The request is built once and reused on restart: high accuracy, a 1000 ms interval, and
		// updates no faster than every 500 ms.
		if (locationRequest == null) {
			locationRequest = LocationRequest.create()
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
			.setInterval(1000)
			.setFastestInterval(500);
		}
		// Registered again because stop removes this callback when connected, so a later start
		// still receives onConnected.
		apiClient.registerConnectionCallbacks(this);
		apiClient.connect();
	}

	@Override
	public void stop() {
		if (apiClient.isConnected()) {
			apiClient.unregisterConnectionCallbacks(this);			
		} 
		apiClient.disconnect();
	}

	@Override
	public void onConnected(Bundle bundle) {
		Logger.info("Connected to location manager");
		// locationRequest is non-null here because startLocationUpdates builds it before
		// connecting.
		LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
		
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// A resolvable failure starts the resolution from the context cast to Activity, with a
		// request code taken from resources.
		if (connectionResult.hasResolution()) {
			try {
				// Start an Activity that tries to resolve the error
				connectionResult.startResolutionForResult(
						(Activity)getContext(),
						getContext().getResources().getInteger(R.integer.requestcode_googleplayservices)
						);

			} catch (IntentSender.SendIntentException e) {
				Logger.error(e, "Error: impossible to connect to google play service location");
			}
		} else {
			getCallback().onLocationError();
		}
	}

	/**
	 * Builds transform = T·R·S·C, which maps unit map coordinates (0..1) to coordinates with
	 * longitude in row 0 and latitude in row 1. C shifts the map centre to the origin, S scales by
	 * height and width, R rotates by map.angle, and T moves the result to the centre point (cy,
	 * cx).
	 */
	private void computeTransform() {
		MapViewer map = getMapViewer();

		double left   = map.left;
		double top    = map.top;
		double right  = map.right;
		double bottom = map.bottom;
		double html5  = map.angle;

		double cx = (right - left) / 2.d + left;
		double cy = (top - bottom) / 2.d + bottom;
		double w = right - left;
		double h = top - bottom;

		// Shifts unit coordinates by -0.5, so the map centre (0.5, 0.5) becomes the origin.
		Matrix3 center = new Matrix3(new double[][]{
				{ 1, 0, -.5},
				{ 0, 1, -.5},
				{ 0, 0,  1}
		});

		Matrix3 scale = new Matrix3(new double[][] {
				{ h,  0, 0},
				{ 0,  w, 0},
				{ 0,  0, 1}
		});

		// degrees to radians
		html5 = Math.PI * html5 / 180d;
		double cosA = Math.cos(html5);
		double sinA = Math.sin(html5);
		double mercator = Math.abs(Math.cos(Math.PI * cx / 180.d));

		double[][] m = new double[][] {
				{ cosA, -sinA, 0},
				{ sinA,  cosA, 0},
				{    0,     0, 1}
		};

		// Skews the rotation by |cos(cx°)|: m[1][0] is multiplied and m[0][1] divided. For
		// example, cx = 60 gives 0.5, which halves one term and doubles the other.
		m[1][0] *= mercator;
		m[0][1] /= mercator;

		Matrix3 rotation = new Matrix3(m);

		Matrix3 transformMatrix = rotation.multiply(scale);

		// position
		transformMatrix.set(0, 2, cy);
		transformMatrix.set(1, 2, cx);

		transformMatrix = transformMatrix.multiply(center);
		transform = transformMatrix;
		// Cached because every fix needs the inverse and the bounds are read only when the
		// provider is constructed.
		inverseTransform = transform.inverse();
	}

	@Override
	public void onLocationChanged(Location location) {
		// inverse transform the lon-lat to a position in the map
		Matrix3 lonLatFix = new Matrix3(new double[][]{
				{location.getLongitude()},
				{location.getLatitude()},
				{1}
		});

		// The fix is a homogeneous column (lon, lat, 1); the inverse gives unit map coordinates in
		// rows 0 and 1.
		Matrix3 projectedFix = inverseTransform.multiply(lonLatFix);

		// convert the accuracy in meters into map units
		float accuracy = location.getAccuracy() / (float) metersPerUnit;
		LocationFix fix = new LocationFix(
				projectedFix.get(0, 0),
				projectedFix.get(1, 0),
				accuracy
				);

		getCallback().onLocationFix(fix);
		
	}
}
