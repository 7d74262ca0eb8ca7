/*
 * Finds, signs in, stores and removes the profile account for each event. The link between event
 * and account is the preference preferences_profile_account_name_<eventId>, and tokens use the
 * "full" type. When no stored account matches, the sign-in flow starts SignInUpService and then
 * asks AccountManager to add an account through the authenticator. getProfileAuthToken fetches a
 * token synchronously, which goes through GEAuthenticator.getAuthToken, and on an authenticator
 * error it removes both the preference and the account. saveProfileAccount stores the refresh
 * token as user data, which GEAuthenticator and AuthentApiClient.profileSignOut read.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.services.SignInUpService;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.Preconditions;

import timber.log.Timber;

import java.io.IOException;

public class ProfileAccountHelper {

    public static Account getProfileAccount(Context context, long eventId) {
        // For example, event 42 reads "preferences_profile_account_name_42".
        String storedAccountName = Application.getInstance().getPrefs().getString(String.format("preferences_profile_account_name_%d", eventId), null);

        if (!TextUtils.isEmpty(storedAccountName)) {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.jfhod.auth");

            // The preference is cleared only when no account of this type exists; if some exist
            // but none match, null is returned and the preference stays.
            if (!CollectionUtils.isEmpty(accounts)) {
                for (Account account : accounts) {
                    if (storedAccountName.equals(account.name)) {
                        return account;
                    }
                }
            } else {
                //Reset pref to have it consistent
                Application.getInstance().getPrefs().edit().putString(String.format("preferences_profile_account_name_%d", eventId), null).apply();
            }
        }

        return null;
    }

    public static void signInOrCreateProfileAccount(Activity activity, AuthOptions authOptions, ProfileAccountCallback beams, final String email, final String password) {
        signInOrCreateProfileAccountForTarget(activity, activity, authOptions, beams, email, password);
    }

    public static void signInOrCreateProfileAccountForTarget(Object target, final Context context, AuthOptions authOptions, final ProfileAccountCallback callback, final String email, final String password) {
        Preconditions.checkNotNull(callback);

        //Check existing Profile account to avoid $AccountManager::addAccount call if useless
        final String storedAccountName = Application.getInstance().getPrefs().getString(String.format("preferences_profile_account_name_%d", authOptions.getEventId()), null);
        final Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.jfhod.auth");
        boolean gotAccount = false;
        // The loop does not break, but names are unique within an account type, so onAccountReady
        // runs at most once.
        if (!TextUtils.isEmpty(storedAccountName) && !CollectionUtils.isEmpty(accounts)) {
            for (Account account : accounts) {
                if (storedAccountName.equals(account.name)) {
                    //Active account is already set and found in account manager
                    callback.onAccountReady(account);
                    gotAccount = true;
                }
            }
        }
        if (!gotAccount) {
            Context app = Application.getInstance().getApplicationContext();
            // Sign-in uses the application's current event id, not the event id in authOptions.
            SignInUpService.startProfileSignIn(app, Application.getInstance().getCurrentEventId(), email, password);
            //Now, user probably need to sign in
            addProfileAccount(target, context, authOptions, callback);
        }
    }

    public static String getProfileAuthToken(final Context context, long eventId) {
        String auth = null;
        final Account acc = getProfileAccount(context, eventId);
        if (acc != null) {
            try {
                // Blocks until the authenticator answers, so it must run off the main thread. With
                // notifyAuthFailure true, a case that needs sign-in posts a notification and
                // yields null.
                auth = AccountManager.get(context)
                        .blockingGetAuthToken(acc, "full", true);
            } catch (OperationCanceledException oce) {
                Timber.w(oce, "lel");
            } catch (IOException ioe) {
                Timber.w(ioe, "lel");
            } catch (AuthenticatorException e) {
                // An authenticator error drops both the event's preference link and the stored
                // account, so the next lookup starts over.
                ProfileAccountHelper.removeProfileAccount(eventId);
                AccountManager.get(context).removeAccount(acc, null, null);
                Timber.w(e, "lel");
            }
        }
        // Null when no account is stored, or when the operation is cancelled or hits an IO error.
        return auth;
    }

    public static void invalidateProfileToken(final Context context, String token){
        // Clearing the cached token makes the next token request go through the authenticator's
        // refresh and login path.
        AccountManager.get(context).invalidateAuthToken("com.alsadex.jfhod.auth", token);
        //Delete Profile
        ProfileModule.getInstance().deleteProfile();
    }

    private static void addProfileAccount(Object target, final Context context, AuthOptions authOptions, final ProfileAccountCallback callback) {
        final Object finalTarget = target;

        Preconditions.checkArgument(finalTarget instanceof Fragment || finalTarget instanceof Activity);

        Bundle options = new Bundle();
        options.putLong("key_event_id", authOptions.getEventId());
        options.putString("extra_auth_hintlogin", authOptions.getLoginHint());
        options.putString("extra_auth_hintpassword", authOptions.getPasswordHint());

        AccountManager accountManager = AccountManager.get(context);
        assert accountManager != null;
        // Requests the "full" token type; as with leads accounts, AccountManager returns any
        // sign-in intent in the bundle and runs this callback on the main thread.
        accountManager.addAccount("com.alsadex.jfhod.auth", "full", null, options, null, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                if (future.isCancelled()) {
                    callback.onAccountCancelled();
                    return;
                }

                try {
                    Bundle bundle = future.getResult();

                    Intent authActivity = (Intent) bundle.getParcelable(AccountManager.KEY_INTENT);
                    // When an intent is returned, nothing is launched and no callback is made
                    // here.
                    if (authActivity == null) {
                        String accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                        String accountType = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE);

                        callback.onAccountReady(new Account(accountName, accountType));
                    }
                } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                    callback.onAccountError();
                }
            }
        }, null);
    }

    public static void saveProfileAccount(final Context context, String userName, String userPassword, String authToken, String refreshToken, long eventId) {
        final Bundle userData = new Bundle();
        userData.putString("key_profile_refresh_token", refreshToken);

        final Account account = new Account(userName, "com.alsadex.jfhod.auth");
        // addAccountExplicitly returns false for an existing account, so the refresh token is then
        // updated directly.
        if (!AccountManager.get(context).addAccountExplicitly(account, userPassword, userData)) {
            AccountManager.get(context).setUserData(account, "key_profile_refresh_token", refreshToken);
        }
        // Caching the token lets peekAuthToken in GEAuthenticator return it without a network
        // call.
        AccountManager.get(context).setAuthToken(account, "full", authToken);

        Application.getInstance().getPrefs().edit().putString(String.format("preferences_profile_account_name_%d", eventId), userName).apply();
    }

    /**
     * Only the preference link is removed; the AccountManager account stays unless the caller
     * removes it, as getProfileAuthToken does.
     */
    public static void removeProfileAccount(long eventId){
        Application.getInstance().getPrefs().edit().remove(String.format("preferences_profile_account_name_%d", eventId)).apply();
    }
}
