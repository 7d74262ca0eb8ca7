/*
 * Turns a RetrofitError into a typed API error when the HTTP response has a JSON body whose error
 * object carries a non-empty devMsge; the HTTP status and both messages go to ApiErrors. Errors
 * without a response, unreadable bodies and codes ApiErrors does not map return the original
 * RetrofitError.
 */
package com.alsadex.requesters;

import android.text.TextUtils;

import com.alsadex.errors.ApiErrors;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JacksonErrorHandler implements ErrorHandler {

	@Override
	public Throwable handleError(RetrofitError retrofitError) {
		Throwable resultThrowable = retrofitError;
		Response response = retrofitError.getResponse();
		if (response != null) {
			int code = response.getStatus();
			ServerError serverError;
			try {
				serverError = (ServerError) retrofitError.getBodyAs(ServerError.class);
				if (serverError != null) {
					if (serverError.getError() != null && !TextUtils.isEmpty(serverError.getError().getDevMsge())) {
						Throwable apiErrorThrowable = ApiErrors.fromResponse(code, serverError.getError().getDevMsge(),
								serverError.getError().getUsrMsge());
						if (apiErrorThrowable != null) {
							resultThrowable = apiErrorThrowable;
						}
					}
				}
			} catch (Exception ex) {
				// unreadable error body: the original error is returned
			}
		}
		return resultThrowable;
	}

}
