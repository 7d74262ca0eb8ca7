package com.alsadex.auth;

import android.accounts.Account;

/**
 * Allows to handle operation result when using LeadsAccountHelper class
 */
public interface AccountOperationCallback {
    /**
     * Success to grab {@link Account}
     */
    void onGetOrCreateAccountSuccess(final Account account);

    /**
     * User cancelled operation
     */
    void onGetOrCreateAccountCancelled();

    /**
     * An error occured
     */
    void onGetOrCreateAccountError();
}
