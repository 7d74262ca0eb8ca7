/*
 * Receives each map-space fix, or an error, from a LocationProvider.
 */
package com.alsadex.common.location.provider;

public interface LocationCallback {
	void onLocationFix(LocationFix fix);
	void onLocationError();
}
