/*
 * Unchecked exception that ApiErrors returns for leads_mode_unexists on status 401, 403 or 500.
 */
package com.alsadex.errors;

public class LeadsModeUnexistsException extends RuntimeException {

    public LeadsModeUnexistsException(String message) {
        super(message);
    }

    public LeadsModeUnexistsException() {

    }
}
