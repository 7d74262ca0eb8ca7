/*
 * An Android account authenticator for the app's account type, which the system calls to add
 * accounts and to issue auth tokens. addAccount never creates an account itself. It either returns
 * an intent for GEAuthentActivity carrying the event id and login hints, or returns a false result
 * when the event id is missing. getAuthToken tries the cached token first, then a refresh through
 * the SessionHolder session, then a full login with the stored password. If none of these yields a
 * token, it returns the sign-in activity intent. The remaining operations return null.
 */
package com.alsadex.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.errors.InvalidCredentialsException;
import com.alsadex.errors.MissingTokenException;

import timber.log.Timber;

import java.util.Map;

public class GEAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Used to reach AccountManager and to build activity intents.
     */
    private Context context;

    public GEAuthenticator(final Context context) {
        super(context);

        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {

        return null;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response,
                             String accountType, String authTokenType, String[] requiredFeatures,
                             Bundle options) {
        // A missing event id reads as 0, and the reply then reports failure without showing any
        // UI.
        long eventId = options.getLong("key_event_id", 0);

        if (eventId == 0) {
            Bundle reply = new Bundle();
            reply.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);

            return reply;
        }

        // The response is passed along so the activity can report the new account back to
        // AccountManager.
        final Intent intent = new Intent(context, GEAuthentActivity.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("arg_auth_type", authTokenType);
        intent.putExtra("arg_is_adding_new_account", true);
        intent.putExtra("arg_login_hint", options.getString("extra_auth_hintlogin", null));
        intent.putExtra("arg_password_hint", options.getString("extra_auth_hintpassword", null));
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);

        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {

        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        final AccountManager mAccountManager = AccountManager.get(context);
        // peekAuthToken reads only the cache; it is null when the token was never set or has been
        // invalidated.
        String authToken = mAccountManager.peekAuthToken(account, authTokenType);


        if (TextUtils.isEmpty(authToken)) {
            final String refreshToken = mAccountManager.getUserData(account, "key_profile_refresh_token");
            if (!TextUtils.isEmpty(refreshToken)) {
                try {
                    // A refresh is attempted only when a refresh token was stored as user data for
                    // this account.
                    JsonNode callResult = SessionHolder.getSession().refreshToken(refreshToken);
                    if (callResult != null) {
                        // If the reply has no access_token field, get returns null and asText
                        // throws NullPointerException; the generic catch swallows it, and the
                        // password login is tried.
                        authToken = callResult.get("access_token").asText();
                    } else {
                        authToken = null;
                    }
                } catch (ExpiredTokenException eTe) {
                    // Logged only; authToken stays empty, so the password login below still runs.
                    Timber.e(eTe, "RefreshToken error");
                } catch (InvalidCredentialsException eIce) {
                    Timber.e(eIce, "RefreshToken error");
                } catch (MissingTokenException eMte) {
                    Timber.e(eMte, "RefreshToken error");
                } catch (Exception se) {
                    // Network failures go to the caller, any other failure falls back to the stored password
                    if (se instanceof NetworkErrorException) {
                        // Only network failures propagate, so AccountManager reports an IO error
                        // rather than showing the sign-in screen.
                        throw (NetworkErrorException) se;
                    }
                }
            }
        }


        if (TextUtils.isEmpty(authToken)) {
            // There is no default here, so a missing event id reads as 0 and yields a
            // bad-authentication error instead of the sign-in intent.
            final long eventId = options.getLong("key_event_id");
            if (eventId == 0) {
                Bundle result = new Bundle();
                result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_AUTHENTICATION);
                result.putString(AccountManager.KEY_ERROR_MESSAGE, "error");

                return result;
            }
            // A null password skips the login, which ends in the sign-in intent below.
            String userPass = mAccountManager.getPassword(account);
            if (userPass != null) {
                try {
                    // NetworkErrorException from this call propagates; only the three
                    // credential-related exceptions are caught.
                    Map<String, Object> map = SessionHolder.getSession().profileLogin(eventId, account.name, userPass);
                    authToken = map.get("access_token").toString();
                    Bundle userdata = new Bundle();
                    String refreshToken = map.get("refresh_token").toString();
                    userdata.putString("key_profile_refresh_token", refreshToken);
                    // Adding the account stores the new refresh token as user data;
                    // if the account already exists the token is set on it directly.
                    if (!mAccountManager.addAccountExplicitly(account, userPass, userdata)) { //to be able to store userData
                        mAccountManager.setUserData(account, "key_profile_refresh_token", refreshToken);
                    }
                } catch (ExpiredTokenException eTe) {
                    Timber.e(eTe, "Auth error");
                } catch (InvalidCredentialsException eIce) {
                    Timber.e(eIce, "Auth error");
                } catch (MissingTokenException eMte) {
                    Timber.e(eMte, "Auth error");
                }
            }
        }

        final Bundle result;
        // Any non-empty token, whether cached, refreshed or fresh, is returned in the standard
        // result bundle.
        if (!TextUtils.isEmpty(authToken)) {
            result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        } else {
            // With no token, AccountManager receives this intent to show the sign-in screen.
            final Intent intent = new Intent(context, GEAuthentActivity.class);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            intent.putExtra("arg_account_type", account.type);
            intent.putExtra("arg_auth_type", authTokenType);
            result = new Bundle();
            result.putParcelable(AccountManager.KEY_INTENT, intent);
        }
        return result;
    }

    /**
     * Only "full" tokens get a label; "leads_full" and others return null.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // only the full access token type has a label
        return "full".equals(authTokenType) ? "Full access to everything" : null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {

        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {

        return null;
    }

}
