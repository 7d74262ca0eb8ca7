/*
 * Concrete registration entity whose constructors pass their arguments straight to the base, with
 * eventId before id.
 */
package com.alsadex.models;

public class AuthentRegistration extends AuthentRegistrationBase {

    public AuthentRegistration() {
    }

    public AuthentRegistration(Long id) {
        super(id);
    }

    public AuthentRegistration(Long eventId, Long id, String submitLabel) {
        super(eventId, id, submitLabel);
    }
}
