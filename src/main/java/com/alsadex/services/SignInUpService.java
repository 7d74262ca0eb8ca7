/*
 * Runs sign-in, sign-up and code-confirmation requests away from the main thread. Each static
 * start method packs an action string and its extras into an Intent for this IntentService, and
 * onHandleIntent sends it to the matching handler. Each handler reads its extras back, checks the
 * network and calls one or two methods on SessionHolder.getSession(). It stores accounts when
 * tokens come back and hands an event object to EventBus.a().c. Success yields an EventSelection,
 * or a ProfileConfirmedEvent after code confirmation, and every failure path yields an AuthResult
 * carrying a message. The start methods return nothing, so callers learn the outcome only through
 * those events.
 */
package com.alsadex.services;

import android.accounts.NetworkErrorException;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsadex.auth.AccountHelper;
import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.auth.LeadsAccountHelper;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.auth.SessionHolder;
import com.alsadex.common.events.profile.ProfileConfirmedEvent;
import com.alsadex.errors.EmailNotConfirmedException;
import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.errors.InvalidCredentialsException;
import com.alsadex.errors.LeadsAuthException;
import com.alsadex.errors.LeadsDisabledException;
import com.alsadex.errors.LeadsLicenceUsedException;
import com.alsadex.errors.LeadsModeUnexistsException;
import com.alsadex.errors.MissingTokenException;
import com.alsadex.errors.ServerErrorException;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;

import com.alsadex.logging.Logger;

/**
 * IntentService handles queued intents one at a time on a single worker thread. The blocking
 * session calls in the handlers therefore never run on the main thread, and two requests never
 * overlap.
 */
public class SignInUpService extends IntentService {

    /**
     * Each action string ties one start method to its handler in onHandleIntent. A new action
     * needs both a constant here and a branch there, or it only reaches the "not valid" log.
     */
    private static final String ACTION_SIGN_IN = "action_sign_in";
    private static final String ACTION_PROFILE_SIGN_IN = "action_profile_sign_in";
    private static final String ACTION_SIGN_UP = "action_sign_up";
    private static final String ACTION_PROFILE_SIGN_UP = "action_profile_sign_up";
    private static final String ACTION_CONFIRM_CODE = "action_confirm_code";
    /**
     * The start methods and the handlers share these extra keys. EXTRA_STRUCTURE_ID carries the
     * sign-up mode string, and EXTRA_STRUCTURE carries the map of sign-up field values.
     */
    private static final String EXTRA_EVENT_ID = "extra_event_id";
    private static final String EXTRA_EMAIL = "extra_email";
    private static final String EXTRA_PASSWORD = "extra_password";
    private static final String EXTRA_LAST_NAME = "extra_lastname";
    private static final String EXTRA_FIRST_NAME = "extra_firstname";
    private static final String EXTRA_STRUCTURE_ID = "extra_structure_id";
    private static final String EXTRA_STRUCTURE = "extra_structure";

    /**
     * The name passed to super names the worker thread. The framework creates services through
     * this no-argument constructor.
     */
    public SignInUpService() {
        super(SignInUpService.class.getName());
    }

    /**
     * The event id is stored as a long, and the handlers read it back with 0 as the default, so
     * passing 0 looks the same as leaving it out.
     */
    public static void startSignIn(Context context, long eventId, String username, String password) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_EMAIL, username);
        intent.putExtra(EXTRA_PASSWORD, password);
        context.startService(intent);
    }

    /**
     * Takes the same extras as startSignIn, but its handler always uses the profile login and
     * keeps the returned tokens in the profile account.
     */
    public static void startProfileSignIn(Context context, long eventId, String username, String password) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction(ACTION_PROFILE_SIGN_IN);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_EMAIL, username);
        intent.putExtra(EXTRA_PASSWORD, password);
        context.startService(intent);
    }

    /**
     * Sends first and last name alongside the credentials. The handler passes all four, plus the
     * event id, to the session's signUp.
     */
    public static void startSignUp(Context context, long eventId, String username, String password, String firstName, String lastName) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction(ACTION_SIGN_UP);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_EMAIL, username);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_FIRST_NAME, firstName);
        intent.putExtra(EXTRA_LAST_NAME, lastName);
        context.startService(intent);
    }

    /**
     * The map goes into a Bundle as a Serializable and comes back through getSerializableExtra
     * with an unchecked cast, so it must stay a HashMap of strings to strings.
     */
    public static void startProfileSignUp(Context context, long eventId, String mode, HashMap<String, String> signUpValues) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction(ACTION_PROFILE_SIGN_UP);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_STRUCTURE_ID, mode);
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_STRUCTURE, signUpValues);
        intent.putExtras(extras);
        context.startService(intent);
    }

    /**
     * Carries the credentials and last name but no first name. handleConfirmCode passes all three
     * to confirmAuthent along with the event id.
     */
    public static void startConfirmCode(Context context, long eventId, String username, String password, String lastName) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction(ACTION_CONFIRM_CODE);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_EMAIL, username);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_LAST_NAME, lastName);
        context.startService(intent);
    }

    /**
     * Each known action goes to exactly one handler and returns. An unknown or null action is only
     * logged, so no event is sent and nothing reaches a listener.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        if (ACTION_SIGN_IN.equals(action)) {
            handleSignIn(intent);
            return;
        }
        if (ACTION_PROFILE_SIGN_IN.equals(action)) {
            handleProfileSignIn(intent);
            return;
        }
        if (ACTION_SIGN_UP.equals(action)) {
            handleSignUp(intent);
            return;
        }
        if (ACTION_PROFILE_SIGN_UP.equals(action)) {
            handleProfileSignUp(intent);
            return;
        }
        if (ACTION_CONFIRM_CODE.equals(action)) {
            handleConfirmCode(intent);
            return;
        }
        Logger.error("Action %s not valid", action);
    }

    /**
     * Confirms through confirmAuthent, then signs in as a profile with the same credentials, and
     * passes a ProfileConfirmedEvent only after both calls return. An exception from either call
     * skips that event and yields an AuthResult instead.
     */
    private void handleConfirmCode(Intent intent) {
        String lastName = intent.getStringExtra(EXTRA_LAST_NAME);
        String userName = intent.getStringExtra(EXTRA_EMAIL);
        String password = intent.getStringExtra(EXTRA_PASSWORD);
        long eventId = intent.getLongExtra(EXTRA_EVENT_ID, 0L);
        // This check runs before the try, so a zero event id throws out of onHandleIntent instead
        // of becoming an AuthResult.
        Preconditions.checkArgument(eventId != 0);
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                SessionHolder.getSession().confirmAuthent(eventId, userName, password, lastName);
                // Runs only if confirmCode returned normally. The tokens it returns are not saved
                // here, unlike in handleProfileSignIn: the confirmation screen signs in on the event.
                SessionHolder.getSession().profileLogin(eventId, userName, password);
                EventBus.a().c(new ProfileConfirmedEvent());
            } catch (NetworkErrorException e) {
                Logger.warn(e, "No network");
                // Failures inside the try carry 0L as the event id, while the offline branch below
                // carries the real eventId, so the two cases differ in the id they report.
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Logger.warn(e, "Expired Token on Sign Up");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            } catch (InvalidCredentialsException e) {
                Logger.warn(e, "Wrong credentials");
                EventBus.a().c(new AuthResult(0L, "Wrong credentials"));
            } catch (MissingTokenException e) {
                Logger.error(e, "Missing token in Sign Up. Wat?");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Logger.warn(e, "EmailNotConfirmedException");
                EventBus.a().c(new AuthResult(0L, "Email now needs to be confirmed"));
            } catch (Exception e) {
                Logger.error(e, "Error on Confirmation Code");
                // This catch sits last, after every specific type, so any other error still ends
                // with the generic retry message rather than no event at all.
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            }

        } else {
            EventBus.a().c(new AuthResult(eventId, this.getString(R.string.err_no_connection)));
        }
    }

    /**
     * Creates the account through signUp, which returns a token map. The account is saved only
     * when both tokens are present, but EventSelection follows in either case.
     */
    private void handleSignUp(Intent intent) {
        String email = intent.getStringExtra(EXTRA_EMAIL);
        String password = intent.getStringExtra(EXTRA_PASSWORD);
        String firstName = intent.getStringExtra(EXTRA_FIRST_NAME);
        String lastName = intent.getStringExtra(EXTRA_LAST_NAME);
        long eventId = intent.getLongExtra(EXTRA_EVENT_ID, 0L);
        Preconditions.checkArgument(eventId != 0);
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                final Map<String, Object> tokens = SessionHolder.getSession().signUp(eventId, email, password, firstName, lastName);

                // Both keys must be present. For example, a map holding only access_token saves
                // nothing, yet the EventSelection below is still sent.
                if (tokens.containsKey("access_token") && tokens.containsKey("refresh_token"))
                    AccountHelper.saveAccount(this, email, password, tokens.get("access_token").toString(), tokens.get("refresh_token").toString(), eventId);

                EventBus.a().c(new EventSelection(eventId));

            } catch (NetworkErrorException e) {
                Logger.warn(e, "No network");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Logger.warn(e, "Expired Token on Sign Up");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            } catch (InvalidCredentialsException e) {
                Logger.warn(e, "Wrong credentials");
                EventBus.a().c(new AuthResult(0L, "Wrong credentials"));
            } catch (MissingTokenException e) {
                Logger.error(e, "Missing token in Sign Up. Wat?");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Logger.warn(e, "EmailNotConfirmedException");
                EventBus.a().c(new AuthResult(0L, "Email now needs to be confirmed"));
            } catch (Exception e) {
                Logger.error(e, "Error on Sign Up");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            }

        } else {
            EventBus.a().c(new AuthResult(eventId, this.getString(R.string.err_no_connection)));
        }
    }

    /**
     * Registers a profile from the mode and the field map, and saves no account here. The event id
     * is passed on as read, so a missing extra reaches signUpProfile as 0.
     */
    private void handleProfileSignUp(Intent intent) {
        String mode = intent.getStringExtra(EXTRA_STRUCTURE_ID);
        HashMap<String, String> signUpValues = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_STRUCTURE);
        long eventId = intent.getLongExtra(EXTRA_EVENT_ID, 0L);
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                SessionHolder.getSession().signUpProfile(eventId, mode, signUpValues);
                EventBus.a().c(new EventSelection(eventId));
            } catch (NetworkErrorException e) {
                Logger.warn(e, "No network");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Logger.warn(e, "Expired Token on Sign Up");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            } catch (InvalidCredentialsException e) {
                Logger.warn(e, "Wrong credentials");
                EventBus.a().c(new AuthResult(0L, "Wrong credentials"));
            } catch (MissingTokenException e) {
                Logger.error(e, "Missing token in Sign Up. Wat?");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Logger.warn(e, "EmailNotConfirmedException");
                EventBus.a().c(new AuthResult(0L, "Email now needs to be confirmed"));
            } catch (Exception e) {
                Logger.error(e, "Error on Register");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            }

        } else {
            EventBus.a().c(new AuthResult(eventId, this.getString(R.string.err_no_connection)));
        }
    }

    /**
     * Signs in as a profile and, when both tokens come back, stores them with the profile account.
     * handleSignIn's profile branch instead saves the profile account without tokens and gives the
     * tokens to AccountHelper.
     */
    private void handleProfileSignIn(Intent intent) {
        String userName = intent.getStringExtra(EXTRA_EMAIL);
        String password = intent.getStringExtra(EXTRA_PASSWORD);
        long eventId = intent.getLongExtra(EXTRA_EVENT_ID, 0L);
        if (NetworkUtils.isNetworkAvailable()) {
            try {

                final Map<String, Object> tokens = SessionHolder.getSession().profileLogin(eventId, userName, password);

                if (tokens.containsKey("access_token") && tokens.containsKey("refresh_token"))
                    ProfileAccountHelper.saveProfileAccount(this, userName, password, tokens.get("access_token").toString(), tokens.get("refresh_token").toString(), eventId);

                EventBus.a().c(new EventSelection(eventId));

            } catch (NetworkErrorException e) {
                Logger.warn(e, "No network");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Logger.warn(e, "Expired Token on Sign In");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            } catch (InvalidCredentialsException e) {
                Logger.warn(e, "Wrong credentials");
                // Wrong credentials get a localized string here, whereas the other handlers send a
                // fixed English text.
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.connection_failedlogin)));
            } catch (MissingTokenException e) {
                Logger.error(e, "Missing token in Sign In. Wat?");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Logger.warn(e, "EmailNotConfirmedException");
                // This result carries the tag "email_not_confirmed" plus the username and
                // password, which no other AuthResult in these handlers includes.
                EventBus.a().c(new AuthResult(0L, "Email needs to be confirmed", "email_not_confirmed", userName, password));
            } catch (Exception e) {
                Logger.error(e, "Exception in Sign In");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            }

        } else {
            // When offline, this handler uses error_network_small rather than the
            // err_no_connection used by the other handlers.
            EventBus.a().c(new AuthResult(eventId, this.getString(R.string.error_network_small)));
        }
    }
    /**
     * Chooses the login kind from GEAuthentDialog.getSavedLogin(). The value "leads" takes the
     * leads path and any other value takes the profile path, and both paths end in the same
     * EventSelection.
     */
    private void handleSignIn(Intent intent) {
        String userName = intent.getStringExtra(EXTRA_EMAIL);
        String password = intent.getStringExtra(EXTRA_PASSWORD);
        long eventId = intent.getLongExtra(EXTRA_EVENT_ID, 0L);
        if (NetworkUtils.isNetworkAvailable()) {
            try {

                if (GEAuthentDialog.getSavedLogin().equals("leads")) {

                    SessionHolder.getSession().leadsLogin(eventId, userName, password);

                    // The result of leadsLogin is not kept, and the leads account is saved with
                    // null tokens. The static accountName is then set to the same username.
                    LeadsAccountHelper.saveLeadsAccount(this, userName, password, null, null, eventId);
                    LeadsAccountHelper.accountName = userName;

                } else {

                    Map<String, Object> tokens = SessionHolder.getSession().profileLogin(eventId, userName, password);

                    // The profile account is saved before the token check and without tokens. When
                    // both tokens are present, they go to AccountHelper instead.
                    ProfileAccountHelper.saveProfileAccount(this, userName, password, null, null, eventId);

                    if (tokens.containsKey("access_token") && tokens.containsKey("refresh_token"))
                        AccountHelper.saveAccount(this, userName, password, tokens.get("access_token").toString(), tokens.get("refresh_token").toString(), eventId);

                }

                EventBus.a().c(new EventSelection(eventId));

            } catch (NetworkErrorException e) {
                Logger.warn(e, "No network");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Logger.warn(e, "Expired Token on Sign In");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            } catch (InvalidCredentialsException e) {
                Logger.warn(e, "Wrong credentials");
                EventBus.a().c(new AuthResult(0L, "Wrong credentials"));
            } catch (MissingTokenException e) {
                Logger.error(e, "Missing token in Sign In. Wat?");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Logger.warn(e, "EmailNotConfirmedException");
                EventBus.a().c(new AuthResult(0L, "Email needs to be confirmed"));
            }catch (LeadsDisabledException e) {
                Logger.warn(e, "LeadsDisabledException");
                EventBus.a().c(new AuthResult(0L, e.getMessage()));
            }catch (ServerErrorException e) {
                Logger.warn(e, "LeadsServerErrorException");
                EventBus.a().c(new AuthResult(0L, e.getMessage()));
            }catch (LeadsModeUnexistsException e) {
                Logger.warn(e, "LeadsModeUnexistsException");
                EventBus.a().c(new AuthResult(0L, e.getMessage()));
            }catch (LeadsLicenceUsedException e) {
                Logger.warn(e, "LeadsLicenceUsedException");
                EventBus.a().c(new AuthResult(0L, e.getMessage()));
            }catch (LeadsAuthException e) {
                Logger.warn(e, "LeadsAuthErrorException");
                EventBus.a().c(new AuthResult(0L, e.getMessage()));
            } catch (Exception e) {
                Logger.error(e, "Exception in Sign In");
                EventBus.a().c(new AuthResult(0L, this.getString(R.string.error_unknown_try_later)));
            }

        } else {
            EventBus.a().c(new AuthResult(eventId, this.getString(R.string.err_no_connection)));
        }
    }
}
