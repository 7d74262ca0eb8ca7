/*
 * Jackson model for an error body of the form {"error": {"code", "devMsge", "usrMsge"}}, ignoring
 * unknown fields at both levels. JacksonErrorHandler reads the wrapper, while AuthTokenInterceptor
 * binds the inner Error class directly.
 */
package com.alsadex.requesters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerError {
	@JsonProperty("error")
	private Error error;

	/**
	 * Jackson needs the no-argument constructor to instantiate the class.
	 */
	public ServerError() {
	}

	public Error getError() {
		return error;
	}

	public void setError(final Error error) {
		this.error = error;
	}

	@Override
	public String toString() {
		return "ServerError{" + "error=" + error + '}';
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Error {
		/**
		 * A missing code field leaves the int at 0.
		 */
		@JsonProperty("code")
		private int code;
		@JsonProperty("devMsge")
		private String devMsge;
		@JsonProperty("usrMsge")
		private String usrMsge;

		public Error() {
		}

		public int getCode() {
			return code;
		}

		public void setCode(final int code) {
			this.code = code;
		}

		public String getDevMsge() {
			return devMsge;
		}

		public void setDevMsge(final String devMsge) {
			this.devMsge = devMsge;
		}

		public String getUsrMsge() {
			return usrMsge;
		}

		public void setUsrMsge(final String usrMsge) {
			this.usrMsge = usrMsge;
		}

		@Override
		public String toString() {
			return "Error{" + "code=" + code + ", devMsge='" + devMsge + '\'' + ", usrMsge='" + usrMsge + '\'' + '}';
		}
	}

}
