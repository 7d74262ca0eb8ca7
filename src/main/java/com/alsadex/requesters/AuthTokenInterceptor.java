/*
 * Sits in the OkHttp chain and inspects each failed response: the error body is read once, parsed
 * into a code and two messages, and mapped through ApiErrors. An expired token is invalidated and
 * the request is replayed with a token fetched again for the same event; if that retry fails too,
 * its body is parsed again. An invalid grant, from the first response or from the retry, clears
 * the stored account name for the event and replays the request with the token value stripped.
 * Successful responses pass through untouched.
 */
package com.alsadex.requesters;

import android.net.Uri;
import android.text.TextUtils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.alsadex.Application;
import com.alsadex.auth.AccountHelper;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.errors.ApiErrors;
import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.errors.InvalidGrantException;
import com.alsadex.utils.JsonUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URL;

class AuthTokenInterceptor implements Interceptor {

	@Override
	public Response intercept(final Interceptor.Chain chain) throws IOException {
		Response response = null;

		Request request = chain.request();
		URI uri = request.uri();
		Uri parsedUri = Uri.parse(uri.toString());
		String accessToken = parsedUri.getQueryParameter("access_token");
		String eventIdString = parsedUri.getQueryParameter("eventId");

		// No eventId parameter gives 0, the same no-event value ApiRequestInterceptor skips; a
		// non-numeric value throws NumberFormatException.
		long eventId = TextUtils.isEmpty(eventIdString) ? 0 : Long.parseLong(eventIdString);

		Response originalResponse = chain.proceed(request);
		if (originalResponse != null) {
			if (originalResponse.isSuccessful()) {
				response = originalResponse;
			} else {
				ResponseBody originalResponseBody = originalResponse.body();
				if (originalResponseBody != null) {
					// the body can be read only once, so the response is rebuilt around the read content
					String content = originalResponseBody.string();
					response = originalResponse.newBuilder().body(ResponseBody.create(originalResponseBody.contentType(), content)).build();

					// Each parser reads the content on its own and falls back to 0 or null when it
					// is not the expected JSON.
					int code = parseErrorCode(content);
					String devMessage = parseDevMessage(content);
					String userMessage = parseUserMessage(content);
					Throwable apiError = ApiErrors.fromResponse(code, devMessage, userMessage);

					if (apiError != null) {
						// expired token: refresh it and replay the request
						if (apiError instanceof ExpiredTokenException) {
							timber.log.Timber.d("Invalidating access token...");
							// The old token taken from the URL is invalidated before a token is
							// requested again for the event id parsed from the same URL.
							ProfileAccountHelper.invalidateProfileToken(Application.getInstance(), accessToken);

							String reloadedAccessToken = ProfileAccountHelper.getProfileAuthToken(
									Application.getInstance(), eventId);
							String url = uri.toString();
							// Only the token value is swapped, e.g. ?access_token=abc&eventId=5
							// becomes ?access_token=NEW&eventId=5, with every other parameter
							// kept.
							String urlWithReloadedToken = url.replaceAll("access_token=([^&]+)", "access_token="
									+ reloadedAccessToken);
							response = chain.proceed(request.newBuilder().url(new URL(urlWithReloadedToken)).build());

							if (!response.isSuccessful() && response.body() != null) {
								ResponseBody retryResponseBody = response.body();
								content = retryResponseBody.string();

								response = response.newBuilder()
										.body(ResponseBody.create(retryResponseBody.contentType(), content))
										.build();
								devMessage = parseDevMessage(content);
								userMessage = parseUserMessage(content);
								// Unlike the first pass, the retry passes the HTTP status code
								// rather than the code from the body, and its result feeds the
								// invalid-grant check below.
								apiError = ApiErrors.fromResponse(response.code(), devMessage, userMessage);
							}
						}
						// invalid grant: drop the account and replay the request without token
						if (apiError != null) {
							if (apiError instanceof InvalidGrantException) {
								timber.log.Timber.d("Invalid token, deleting account");
								AccountHelper.clearAccountName(eventId);
								String url = uri.toString();
								// The regex removes the name and value but keeps the separators,
								// e.g. ?access_token=abc&eventId=5 becomes ?&eventId=5.
								String url_without_access_token = url.replaceAll("access_token=([^&]+)", "");
								response = chain.proceed(request.newBuilder().url(new URL(url_without_access_token)).build());
							}
						}
					}
				}

			}
		}
		return response;
	}

	/**
	 * Binds the whole body to ServerError.Error, so the code is read from a top-level "code"
	 * field; any parse failure returns 0.
	 */
	private int parseErrorCode(final String jsonBody) {
		int code = 0;

		try {
			final ServerError.Error jsonError = JsonUtils.getMapper().readValue(jsonBody, ServerError.Error.class);
			if (jsonError != null) {
				code = jsonError.getCode();
			}
		} catch (Exception ex) {
		}
		return code;
	}

	/**
	 * Same binding as parseErrorCode, returning devMsge or null on failure.
	 */
	private String parseDevMessage(final String jsonBody) {
		String message = null;

		try {
			final ServerError.Error jsonError = JsonUtils.getMapper().readValue(jsonBody, ServerError.Error.class);
			if (jsonError != null) {
				message = jsonError.getDevMsge();
			}
		} catch (Exception ex) {
		}
		return message;
	}

	private String parseUserMessage(final String jsonBody) {
		String message = null;

		try {
			final ServerError.Error jsonError = JsonUtils.getMapper().readValue(jsonBody, ServerError.Error.class);
			if (jsonError != null) {
				message = jsonError.getUsrMsge();
			}
		} catch (Exception ex) {
		}
		return message;
	}

}
