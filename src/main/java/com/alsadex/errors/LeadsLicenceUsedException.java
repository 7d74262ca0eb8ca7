/*
 * Unchecked exception that ApiErrors returns for 401 leads_licence_used, carrying the server's
 * message.
 */
package com.alsadex.errors;

public class LeadsLicenceUsedException extends RuntimeException {

    public LeadsLicenceUsedException(String message) {
        super(message);
    }

    public LeadsLicenceUsedException() {

    }
}
