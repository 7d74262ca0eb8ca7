/*
 * Unchecked exception, with no members of its own, that ApiErrors returns for 401 expired_token.
 */
package com.alsadex.errors;

public class ExpiredTokenException extends RuntimeException {

}
