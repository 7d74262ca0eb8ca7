/*
 * Binds the account framework to a new GEAuthenticator, returning its binder on each bind.
 */
package com.alsadex.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new GEAuthenticator(this).getIBinder();
    }
}
