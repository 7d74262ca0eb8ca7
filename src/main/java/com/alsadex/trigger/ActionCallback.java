/*
 * Receives the app message a beacon service produces, such as a Bluetooth prompt.
 */
package com.alsadex.trigger;

import com.devspark.appmsg.AppMsg;

public interface ActionCallback {
    public void onResult(AppMsg appMessage);
}
