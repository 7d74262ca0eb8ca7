/*
 * Carries an account-manager request through a fragment activity. onCreate takes the response
 * object from the starting intent and reports the request as continuing, and
 * setAccountAuthenticatorResult stores the outcome. finish delivers that outcome, or a
 * cancellation, at most once, so a result must be set before finish to count as success.
 */
package com.alsadex.common;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * AccountAuthenticatorActivity for fragments: the activity an authenticator starts to add an
 * account. When it finishes, the AccountAuthenticatorResponse it was started with gets the
 * result set by setAccountAuthenticatorResult, or a cancellation when none was set.
 */
public class FragmentAccountAuthenticatorActivity extends FragmentActivity {

    private AccountAuthenticatorResponse authenticatorResponse;
    private Bundle resultBundle;

    public final void setAccountAuthenticatorResult(Bundle result) {
        resultBundle = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was started without the account manager's response extra; every
        // later step then skips the reply.
        authenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (authenticatorResponse != null) {
            authenticatorResponse.onRequestContinued();
        }
    }

    @Override
    public void finish() {
        if (authenticatorResponse != null) {
            if (resultBundle != null) {
                authenticatorResponse.onResult(resultBundle);
            } else {
                authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Cleared so a second finish call does not answer the same request again.
            authenticatorResponse = null;
        }
        super.finish();
    }
}
