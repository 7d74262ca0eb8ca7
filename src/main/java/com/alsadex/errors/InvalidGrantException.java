/*
 * Unchecked exception that ApiErrors returns for 400 invalid or expired grants and for 401 invalid
 * tokens.
 */
package com.alsadex.errors;

public class InvalidGrantException extends RuntimeException {
}
