/*
 * Click action that passes its stored address to IntentLauncher.openAddress. Any exception thrown
 * while launching is logged with the address and not rethrown.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.utils.IntentLauncher;

import com.alsadex.logging.Logger;

public class AddressAction implements ClickAction {

    private String address;
    private Context context;

    public AddressAction(Context context, String address) {
        this.address = address;
        this.context = context;
    }

    @Override
    public void execute() {
        // Catching Exception here keeps a failed launch from reaching the click handler.
        try {
            IntentLauncher.openAddress(context, address);
        } catch (Exception e) {
            Logger.error(e, "Unable to launch Address activity with address %s", address);
        }
    }
}
