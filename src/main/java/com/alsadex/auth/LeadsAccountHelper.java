/*
 * Finds, creates and records the leads account for each event. An account is linked to an event by
 * a preference entry, preferences_leads_account_name_<eventId>, which saveLeadsAccount writes. A
 * lookup succeeds only if that name also exists in AccountManager under the app's account type.
 * When no match is found, addAccount runs through the authenticator. The sign-in intent it returns
 * is launched from the given Fragment or Activity with request code 100, and its outcome arrives
 * in that target's onActivityResult rather than through the callback.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.Preconditions;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;

import java.io.IOException;

public class LeadsAccountHelper {
    public static String accountName = "";

    public static Account getLeadsAccount(Context context, long eventId) {
        // For example, event 42 reads the key "preferences_leads_account_name_42".
        String storedAccountName = Application.getInstance().getPrefs().getString(String.format("preferences_leads_account_name_%d", eventId), null);

        if (!TextUtils.isEmpty(storedAccountName)) {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.jfhod.auth");

            // The preference is reset only when no accounts of this type exist at all; if some
            // exist but none match, the preference is kept and null is returned.
            if (!CollectionUtils.isEmpty(accounts)) {
                for (Account account : accounts) {
                    if (storedAccountName.equals(account.name)) {
                        return account;
                    }
                }
            } else {
                //Reset pref to have it consistent
                Application.getInstance().getPrefs().edit().putString(String.format("preferences_leads_account_name_%d", eventId), null).apply();
            }
        }

        return null;
    }

    public static void getOrCreateAccount(Activity activity, AuthOptions authOptions, AccountOperationCallback beams) {
        getOrCreateAccountForTarget(activity, activity, authOptions, beams);
    }

    /**
     * When a stored account matches, the callback succeeds synchronously; target is checked as a
     * Fragment or Activity only on the path that adds an account.
     */
    public static void getOrCreateAccountForTarget(Object target, final Context context, AuthOptions authOptions, final AccountOperationCallback callback) {
        Preconditions.checkNotNull(callback);

        //Check exist Leads account to avoid $AccountManager::addAccount call if useless
        final String storedAccountName = Application.getInstance().getPrefs().getString(String.format("preferences_leads_account_name_%d", authOptions.getEventId()), null);
        final Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.jfhod.auth");
        if (!TextUtils.isEmpty(storedAccountName) && !CollectionUtils.isEmpty(accounts)) {
            for (Account account : accounts) {
                if (storedAccountName.equals(account.name)) {
                    callback.onGetOrCreateAccountSuccess(account);
                    return;
                }
            }
        }
        //Now, user probably need to sign in
        addNewLeadsAccount(target, context, authOptions, callback);
    }

    private static void addNewLeadsAccount(Object target, final Context context, AuthOptions authOptions, final AccountOperationCallback callback) {
        final Object finalTarget = target;

        // The target must be able to call startActivityForResult for the sign-in screen.
        Preconditions.checkArgument(finalTarget instanceof Fragment || finalTarget instanceof Activity);

        Bundle options = new Bundle();
        options.putLong("key_event_id", authOptions.getEventId());
        options.putString("extra_auth_hintlogin", authOptions.getLoginHint());
        options.putString("extra_auth_hintpassword", authOptions.getPasswordHint());

        AccountManager accountManager = AccountManager.get(context);
        assert accountManager != null;
        // Requests the "leads_full" token type. With no activity argument, AccountManager returns
        // the sign-in intent in the bundle instead of launching it, and a null handler runs the
        // callback on the main thread.
        accountManager.addAccount("com.alsadex.jfhod.auth", "leads_full", null, options, null, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                // A cancelled future is reported before getResult, which would otherwise throw.
                if (future.isCancelled()) {
                    callback.onGetOrCreateAccountCancelled();
                    return;
                }

                try {
                    Bundle bundle = future.getResult();

                    Intent authActivity = (Intent) bundle.getParcelable(AccountManager.KEY_INTENT);
                    if (authActivity != null) {
                        // Copies the action and extras into a new explicit intent; the callback is
                        // not called on this path.
                        Intent intent = new Intent(context, GEAuthentActivity.class);
                        intent.setAction(authActivity.getAction());
                        intent.putExtras(authActivity.getExtras());

                        if (finalTarget instanceof Fragment) {
                            ((Fragment) finalTarget).startActivityForResult(intent, 100);
                        } else if (finalTarget instanceof Activity) {
                            ((Activity) finalTarget).startActivityForResult(intent, 100);
                        }
                    } else {
                        // Reached only when the authenticator returns an account directly instead
                        // of an intent.
                        String accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                        String accountType = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE);

                        callback.onGetOrCreateAccountSuccess(new Account(accountName, accountType));
                    }
                } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                    // Each failure of getResult becomes the same error callback.
                    callback.onGetOrCreateAccountError();
                }
            }
        }, null);
    }

    public static void saveLeadsAccount(Context context, String userName, String userPassword, String authToken, String refreshToken, long eventId) {
        final Bundle userData = new Bundle();

        final Account account = new Account(userName, "com.alsadex.jfhod.auth");
        // addAccountExplicitly does nothing for an existing account, so the password is not
        // updated then, but the token below is still set.
        AccountManager.get(context).addAccountExplicitly(account, userPassword, userData);
        AccountManager.get(context).setAuthToken(account, "leads_full", authToken);

        // Writing the preference last links the event to the account only after AccountManager
        // holds it.
        Application.getInstance().getPrefs().edit().putString(String.format("preferences_leads_account_name_%d", eventId), userName).apply();
    }
}
