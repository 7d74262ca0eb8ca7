package com.alsadex.requesters;

import com.f.a.aa;

import java.util.concurrent.TimeUnit;

import retrofit.client.OkClient;

public class TimeoutOkClient extends OkClient {

	public TimeoutOkClient() {
		this(true);
	}

	/**
	 * Passing false leaves out AuthTokenInterceptor, so expired tokens are not refreshed or
	 * replayed.
	 */
	public TimeoutOkClient(boolean addAuthHeader) {
		super(createHttpClient(addAuthHeader));
	}

	private static aa createHttpClient(boolean addAuthHeader) {
		aa client = new aa();

		// 60 second timeouts
		client.a(60000, TimeUnit.MILLISECONDS);
		// Each setting is 60000 ms, which is 60 seconds.
		client.b(60000, TimeUnit.MILLISECONDS);

		if (addAuthHeader) {
			client.u().add(new AuthTokenInterceptor());
		}
		return client;
	}
}
