/*
 * Replaces the account manager in tests so that calls which would reach the app's authenticator on
 * a device run GEAuthenticator directly. addAccount runs the authenticator at once and returns a
 * future that is already done; the callback, when there is one, is posted to a handler.
 * blockingGetAuthToken returns a stored token first, otherwise asks the authenticator and stores
 * what it gets, so a second call is answered from the store. Failures are rethrown as the checked
 * exceptions a device would throw, through raise. addAccountExplicitly drops user-data entries
 * that have no string value before storing.
 */
package com.alsadex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alsadex.auth.GEAuthenticator;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The system's account service as a phone runs it, registered for the start and every test in robolectric.properties:
 * adding an account and a token it does not hold are asked of the app's authenticator (the manifest's
 * AuthenticatorService), a token it hands back is kept, and its errors come back as the system's exceptions.
 */
@Implements(AccountManager.class)
public class AccountService extends ShadowAccountManager {

    private static GEAuthenticator authenticator() {
        // A new authenticator for every call, so no state is carried from one test to the next.
        return new GEAuthenticator(RuntimeEnvironment.getApplication());
    }

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> addAccount(String type, String tokenType, String[] features, Bundle options,
                                                      Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        // The reply is computed before the future exists, so getResult never blocks, and neither
        // the timeout nor cancel does anything.
        final Bundle reply = authenticator().addAccount(null, type, tokenType, features, options);
        final AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
            public boolean cancel(boolean interrupt) { return false; }
            public boolean isCancelled() { return false; }
            public boolean isDone() { return true; }
            public Bundle getResult() { return reply; }
            public Bundle getResult(long timeout, TimeUnit unit) { return reply; }
        };
        if (callback != null) {
            final AccountManagerCallback<Bundle> answer = callback;
            (handler != null ? handler : new Handler(Looper.getMainLooper())).post(new Runnable() {
                public void run() {
                    answer.run(future);
                }
            });
        }
        return future;
    }

    @Implementation
    @Override
    protected String blockingGetAuthToken(Account account, String type, boolean notifyAuthFailure) {
        // A token stored earlier, by setAuthToken or by a test, is returned without calling the
        // authenticator.
        String token = super.blockingGetAuthToken(account, type, notifyAuthFailure);
        if (token != null) {
            return token;
        }
        Bundle reply;
        try {
            reply = authenticator().getAuthToken(null, account, type, new Bundle());
        } catch (NetworkErrorException e) {
            // A network failure becomes the IOException a device would throw.
            throw AccountService.<RuntimeException>raise(new IOException(e));
        }
        if (reply.containsKey(AccountManager.KEY_ERROR_CODE)) {
            // An error code in the reply becomes an AuthenticatorException that carries the
            // reply's message.
            throw AccountService.<RuntimeException>raise(new AuthenticatorException(reply.getString(AccountManager.KEY_ERROR_MESSAGE)));
        }
        token = reply.getString(AccountManager.KEY_AUTHTOKEN);
        if (token != null) {
            // Storing the token means the next call is answered at the first step.
            setAuthToken(account, type, token);
        }
        return token;
    }

    /** A device keeps a null user data value (the sign-in stores no tokens); Robolectric's store cannot. */
    @Implementation
    @Override
    protected boolean addAccountExplicitly(Account account, String password, Bundle userdata) {
        Bundle kept = new Bundle();
        if (userdata != null) {
            for (String key : userdata.keySet()) {
                // getString gives null both for a null value and for a value that is not a string,
                // so only non-null string values are kept.
                if (userdata.getString(key) != null) {
                    kept.putString(key, userdata.getString(key));
                }
            }
        }
        return super.addAccountExplicitly(account, password, kept);
    }

    /** Throws a checked exception of the real blockingGetAuthToken, which the shadow's signature does not declare. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E raise(Throwable e) throws E {
        // The type argument is erased, so this cast is never checked. The checked exception passes
        // through a method that does not declare it, and the caller's throw only satisfies the
        // compiler.
        throw (E) e;
    }
}
