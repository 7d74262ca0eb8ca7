/*
 * Checked exception with no members of its own beyond those of Exception.
 */
package com.alsadex.errors;

public class GenericApiException extends Exception {

}
