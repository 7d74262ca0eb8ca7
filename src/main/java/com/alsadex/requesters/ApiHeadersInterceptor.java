/*
 * Adds the API key and accepted encodings as headers, then appends the device language, app
 * version, device id, OS version, brand, model and screen size as query parameters to each
 * Retrofit request it is attached to.
 */
package com.alsadex.requesters;

import com.alsadex.utils.CryptoUtils;
import com.alsadex.utils.DeviceUtils;

import java.util.Locale;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

final class ApiHeadersInterceptor implements RequestInterceptor {
	@Override
	public void intercept(final RequestFacade request) {
		request.addHeader("Api-Key", CryptoUtils.getApiKey());
		request.addHeader("Accept-Encoding", "deflate,gzip");

		request.addQueryParam("lang", Locale.getDefault().getLanguage());

		request.addQueryParam("appVersion", DeviceUtils.getAppVersion());

		request.addQueryParam("idPhone", DeviceUtils.getDeviceId());

		request.addQueryParam("OSVersion", DeviceUtils.getOsVersion());

		// The brand goes under the key "marque" here, while ApiRequestInterceptor sends it as
		// "brand".
		request.addQueryParam("marque", DeviceUtils.getBrand());

		request.addQueryParam("model", DeviceUtils.getModel());

		request.addQueryParam("screen", DeviceUtils.getScreenSize());
	}
}
