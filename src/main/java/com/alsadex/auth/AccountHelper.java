/*
 * Maps each event id to one account name in the app preferences, under keys like
 * preferences_account_name_42, and resolves that name against the device accounts of this app's
 * account type. When no saved name matches, an AccountManager add flow runs. That flow either
 * returns an account or hands back an intent that is relaunched in GEAuthentActivity. saveAccount
 * writes both the device account and the preference, so getAccount and getAuthToken find nothing
 * for an event until it has run.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.Preconditions;

import java.io.IOException;

import com.alsadex.logging.Logger;

public class AccountHelper {

    /**
     * Returns the stored account for the event, or null when no name is saved or no device account
     * has that name. If the account type has no accounts at all, the saved name is dropped,
     * because putString with null removes the key.
     */
    public static Account getAccount(Context context, long eventId) {
        final String accountName = Application.getInstance().getPrefs()
                .getString(String.format("preferences_account_name_%d", eventId), null);

        if (!TextUtils.isEmpty(accountName)) {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.jfhod.auth");

            if (!CollectionUtils.isEmpty(accounts)) {
                for (Account account : accounts) {
                    if (accountName.equals(account.name)) {
                        return account;
                    }
                }
            } else {
                Application.getInstance().getPrefs().edit()
                        .putString(String.format("preferences_account_name_%d", eventId), null).apply();
            }
        }

        return null;
    }

    public static void signIn(final Activity activity, final AuthOptions opts, final AccountCallback callback) {
        getOrCreateAccount(activity, activity, opts, callback);
    }

    /**
     * When the event's saved name matches a device account, onGetOrCreateAccountSuccess is called
     * at once on the caller's thread. Otherwise the asynchronous add flow starts. Its outcome
     * reaches the callback later, or through the target's activity result when an intent is
     * launched. Only the add path requires the target to be a support Fragment or an Activity.
     */
    public static void getOrCreateAccount(final Object target, final Context context,
                                          final AuthOptions opts, final AccountCallback callback) {
        Preconditions.checkNotNull(callback);

        final String accountName = Application.getInstance().getPrefs()
                .getString(String.format("preferences_account_name_%d", opts.getEventId()), null);

        Account[] accounts =
                AccountManager.get(context).getAccountsByType("com.alsadex.jfhod.auth");

        boolean found = false;
        if (!TextUtils.isEmpty(accountName) && !CollectionUtils.isEmpty(accounts)) {
            for (Account account : accounts) {
                if (accountName.equals(account.name)) {
                    callback.onGetOrCreateAccountSuccess(account);
                    found = true;
                    break;
                }
            }
        }

        if (!found) {
            addAccount(target, context, opts, callback);
        }
    }

    /**
     * Fetches the "full" token for the event's account and returns null when there is no account
     * or the fetch fails. blockingGetAuthToken waits for the authenticator, so this must not run
     * on the main thread.
     */
    public static String getAuthToken(final Context context, final long eventId) {
        String token = null;

        final Account account = getAccount(context, eventId);

        if (account != null) {
            try {
                token = AccountManager.get(context).blockingGetAuthToken(account, "full", true);
            } catch (OperationCanceledException | IOException e) {
                Logger.warn(e, "lel");
            } catch (AuthenticatorException e) {
                clearAccountName(eventId);
                AccountManager.get(context).removeAccount(account, null, null);
                Logger.warn(e, "lel");
            }
        }

        return token;
    }

    /**
     * Drops the cached token, so the next getAuthToken asks the authenticator for a new one.
     */
    public static void invalidateToken(final Context context, final String oldToken) {
        AccountManager.get(context).invalidateAuthToken("com.alsadex.jfhod.auth", oldToken);
    }

    private static void addAccount(final Object target, final Context context, final AuthOptions opts,
                                   final AccountCallback callback) {

        Preconditions.checkArgument(target instanceof Fragment || target instanceof Activity);

        // Options handed to the authenticator: the event id, plus the login and password hints
        // from AuthOptions.
        final Bundle options = new Bundle();
        options.putLong("key_event_id", opts.getEventId());
        options.putString("extra_auth_hintlogin", opts.getLoginHint());
        options.putString("extra_auth_hintpassword", opts.getPasswordHint());

        final AccountManager accountManager = AccountManager.get(context);

        assert accountManager != null;

        // No activity is passed, so AccountManager puts any login intent in the result bundle
        // instead of starting it. The null handler makes the callback run on the main thread.
        accountManager.addAccount("com.alsadex.jfhod.auth", "full",
                null, options, null, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        if (future.isCancelled()) {
                            callback.onGetOrCreateAccountCancelled();
                        } else {
                            try {
                                final Bundle result = future.getResult();

                                final Intent intent =
                                        (Intent)result.getParcelable(AccountManager.KEY_INTENT);

                                // An intent means the user must log in. Its action and extras are
                                // copied onto an intent for GEAuthentActivity, which is started
                                // with request code 100. No AccountCallback method is called on
                                // this path.
                                if (intent != null) {
                                    final Intent i = new Intent(context, GEAuthentActivity.class);
                                    i.setAction(intent.getAction());
                                    i.putExtras(intent.getExtras());

                                    if (target instanceof Fragment) {
                                        ((Fragment) target).startActivityForResult(i, 100);
                                    } else if (target instanceof Activity) {
                                        ((Activity) target).startActivityForResult(i, 100);
                                    }
                                } else {
                                    // Without an intent, the authenticator has already created the
                                    // account, so its name and type are wrapped in a new Account.
                                    final String accountName = result.getString(AccountManager.KEY_ACCOUNT_NAME);
                                    final String accountType = result.getString(AccountManager.KEY_ACCOUNT_TYPE);
                                    callback.onGetOrCreateAccountSuccess(new Account(accountName, accountType));
                                }
                            } catch (OperationCanceledException | IOException | AuthenticatorException ignored) {
                                callback.onGetOrCreateAccountError();
                            }
                        }
                    }
                }, null);
    }

    /**
     * Stores the account with its password and refresh token, caches the auth token for type
     * "full", and records username as the event's account name. addAccountExplicitly returns false
     * when the account already exists; in that case only the refresh token is updated and the
     * stored password stays as it was.
     */
    public static void saveAccount(final Context context, final String username, final String password,
                                   final String authToken, final String refreshToken, final long eventId) {
        final Bundle userData = new Bundle();
        userData.putString("key_profile_refresh_token", refreshToken);
        Account account = new Account(username, "com.alsadex.jfhod.auth");
        if (!AccountManager.get(context).addAccountExplicitly(account, password, userData)) {
            AccountManager.get(context).setUserData(account, "key_profile_refresh_token", refreshToken);
        }
        AccountManager.get(context).setAuthToken(account, "full", authToken);
        Application.getInstance().getPrefs().edit()
                .putString(String.format("preferences_account_name_%d", eventId), username).apply();
    }

    /**
     * Forgets only the event's mapping; the device account and its tokens remain.
     */
    public static void clearAccountName(final long eventId) {
        Application.getInstance().getPrefs().edit()
                .remove(String.format("preferences_account_name_%d", eventId)).apply();
    }

}
