/*
 * Unchecked exception with no members of its own, returned by ApiErrors for 401 missing_token.
 */
package com.alsadex.errors;

public class MissingTokenException extends RuntimeException {

}
