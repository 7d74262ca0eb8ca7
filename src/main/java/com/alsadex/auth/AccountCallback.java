/*
 * Reports how an account lookup or creation ended: success with the account, cancellation, or
 * failure.
 */
package com.alsadex.auth;

import android.accounts.Account;

public interface AccountCallback {
    public void onGetOrCreateAccountSuccess(Account account);

    public void onGetOrCreateAccountCancelled();

    public void onGetOrCreateAccountError();
}
