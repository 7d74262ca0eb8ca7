/*
 * Error a handler throws from validate to reject itself; create logs it as a warning and returns
 * null.
 */
package com.alsadex.modules.lns.details.actions;

class LnsActionException extends Exception {

    final LnsActionHandler action;

    public LnsActionException(LnsActionHandler action) {
        this.action = action;
    }

    public LnsActionException(LnsActionHandler action, String detailMessage) {
        super(detailMessage);
        this.action = action;
    }
}
