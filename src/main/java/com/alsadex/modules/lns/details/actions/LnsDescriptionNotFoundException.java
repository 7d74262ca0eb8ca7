/*
 * Signals a missing field description; create logs it as an error and returns null.
 */
package com.alsadex.modules.lns.details.actions;

class LnsDescriptionNotFoundException extends Exception {

    final LnsActionHandler action;

    public LnsDescriptionNotFoundException(LnsActionHandler action, String detailMessage) {
        super(detailMessage);
        this.action = action;
    }
}
