/*
 * Unchecked exception that ApiErrors returns for leads_disabled on status 401, 403 or 500.
 */
package com.alsadex.errors;

public class LeadsDisabledException extends RuntimeException {

    public LeadsDisabledException(String message) {
        super(message);
    }

    public LeadsDisabledException(){

    }
}
