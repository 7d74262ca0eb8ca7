/*
 * Unchecked exception that ApiErrors returns for unknown event codes on status 401, 403 or 500.
 */
package com.alsadex.errors;

public class UnknownEventException extends RuntimeException {
}
