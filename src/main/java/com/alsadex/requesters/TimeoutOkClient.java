/*
 * Retrofit OkClient backed by its own OkHttpClient with 60-second connect and read timeouts. By
 * default it installs AuthTokenInterceptor as an application interceptor, and passing false builds
 * the client without it.
 */
package com.alsadex.requesters;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.client.OkClient;

public class TimeoutOkClient extends OkClient {

	public TimeoutOkClient() {
		this(true);
	}

	public TimeoutOkClient(boolean addAuthHeader) {
		super(createHttpClient(addAuthHeader));
	}

	private static OkHttpClient createHttpClient(boolean addAuthHeader) {
		OkHttpClient client = new OkHttpClient();

		// 60 second timeouts
		client.setConnectTimeout(60000, TimeUnit.MILLISECONDS);
		client.setReadTimeout(60000, TimeUnit.MILLISECONDS);

		if (addAuthHeader) {
			client.interceptors().add(new AuthTokenInterceptor());
		}
		return client;
	}
}
