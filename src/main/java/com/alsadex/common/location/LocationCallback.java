/*
 * Receives the outcome of a location request: found or not, provider disabled, or error.
 */
package com.alsadex.common.location;

public interface LocationCallback {
	public void onLocationFound(boolean found);
	public void onProviderDisabled();
	public void onLocationError();
}
