/*
 * Builds an HTTP Basic Authorization value from a fixed client credential string.
 */
package com.alsadex.auth;

import com.alsadex.utils.CryptoUtils;

public class AuthHeaders {

	public static String getBasicAuthHeader() {
		return "Basic "
				+ CryptoUtils
						.encodeBase64("CLIENT_ID:CLIENT_SECRET");
	}
	
}
