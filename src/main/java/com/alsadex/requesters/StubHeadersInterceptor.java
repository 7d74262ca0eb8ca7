/*
 * Adds a JSON content type and the JsonStub user and project key headers to every request it is
 * attached to.
 */
package com.alsadex.requesters;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

final class StubHeadersInterceptor implements RequestInterceptor {
	@Override
	public void intercept(final RequestFacade request) {
		request.addHeader("Content-Type", "application/json");
		request.addHeader("JsonStub-User-Key", "JSONSTUB_USER_KEY_PLACEHOLDER");
		request.addHeader("JsonStub-Project-Key", "JSONSTUB_PROJECT_KEY_PLACEHOLDER");
	}

}
