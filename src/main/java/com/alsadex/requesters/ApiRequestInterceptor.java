/*
 * Decorates each gapi request with an api-key header and query parameters that identify the event,
 * the signed-in profile and the device. The event id given at construction selects both the
 * profile token and the two event version numbers sent. AuthTokenInterceptor later reads the
 * eventId and access_token parameters back out of the URL to refresh or drop the token.
 */
package com.alsadex.requesters;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.utils.DeviceUtils;

import java.util.Locale;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

public class ApiRequestInterceptor implements RequestInterceptor {

	private long eventId;

	private boolean forceRefresh;

	public ApiRequestInterceptor(final long eventId, boolean forceRefresh) {
		this.eventId = eventId;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public void intercept(final RequestFacade request) {
		request.addHeader("api-key", "API_KEY_PLACEHOLDER");

		// An id of 0 means no event, so the parameter is left off and the token and versions are
		// looked up for id 0.
		if (eventId != 0) {
			request.addQueryParam("eventId", String.valueOf(eventId));
		}

		String accessToken = ProfileAccountHelper.getProfileAuthToken(Application.getInstance(), eventId);
		// A null or empty token leaves the request without an access_token parameter, so it goes
		// out anonymous.
		if (!TextUtils.isEmpty(accessToken)) {
			request.addQueryParam("access_token", accessToken);
		}

		request.addQueryParam("lang", Locale.getDefault().getLanguage());

		request.addQueryParam("appVersion", DeviceUtils.getAppVersion());

		request.addQueryParam("idPhone", DeviceUtils.getDeviceId());

		request.addQueryParam("OSVersion", DeviceUtils.getOsVersion());

		request.addQueryParam("brand", DeviceUtils.getBrand());

		request.addQueryParam("model", DeviceUtils.getModel());

		request.addQueryParam("screen", DeviceUtils.getScreenSize());

		request.addQueryParam("OS", "android");

		// Both version numbers are sent on every request, even when eventId is 0.
		request.addQueryParam("versionv3", String.valueOf(Application.getInstance().getEventVersion(eventId)));

		request.addQueryParam("versionv4", String.valueOf(Application.getInstance().getEventVersionV4(eventId)));
	}
}
