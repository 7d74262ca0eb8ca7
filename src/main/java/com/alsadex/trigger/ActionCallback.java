package com.alsadex.trigger;

import com.popup.message.AppMessage;

public interface ActionCallback {
    /**
     * appMessage is the popup the caller should display.
     */
    public void onResult(AppMessage appMessage);
}
