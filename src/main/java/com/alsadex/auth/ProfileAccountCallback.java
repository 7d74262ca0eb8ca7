package com.alsadex.auth;

import android.accounts.Account;

/**
 * Allows to handle operation result when using ProfileAccountHelper class
 */
public interface ProfileAccountCallback {
    /**
     * Success to grab {@link Account}
     */
    void onAccountReady(final Account account);

    /**
     * User cancelled operation
     */
    void onAccountCancelled();

    /**
     * An error occured
     */
    void onAccountError();
}
