/*
 * Thrown by a Validator that cannot judge a value.
 */
package com.alsadex.libs.validation;

public class ValidationException extends Exception {
	public ValidationException() {
		super();
	}

	public ValidationException(String msg) {
		super(msg);
	}
}
