/*
 * Wraps a Retrofit service with one method per authentication endpoint and turns Retrofit failures
 * into exceptions callers can act on. Every method maps failures the same way: a network-kind
 * error with no response, or one caused by a socket timeout, becomes NetworkErrorException, and
 * other RetrofitErrors are rethrown. profileLogin, signUpProfile and confirmAuthent first parse
 * the error body as JSON. Its devMsge field selects InvalidCredentialsException or
 * EmailNotConfirmedException, which carry the usrMsge text. profileSignOut and getProfile read the
 * current profile account or token through ProfileAccountHelper and the Application singleton. The
 * injected service is the only state.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.errors.EmailNotConfirmedException;
import com.alsadex.errors.InvalidCredentialsException;
import com.alsadex.utils.CryptoUtils;

import timber.log.Timber;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import lombok.SneakyThrows;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AuthentApiClient {
    /**
     * Assigned once in the constructor; every request goes through this service.
     */
    private AuthentService service;

    public AuthentApiClient(AuthentService service) {
        this.service = service;
    }

    /**
     * Authenticate Device associated with eventId.
     */
    @SneakyThrows
    public HashMap<String, Object> leadsLogin(long eventId, String email, String password) throws NetworkErrorException {
        // Returns the service's response map unchanged when the call succeeds.
        try {
            return service.leadsLogin(eventId, email, password);
        } catch (RetrofitError e) {
            // A network-kind error with no response means the request never got an answer, so
            // callers can tell being offline apart from a server rejection.
            if (e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) {
                throw new NetworkErrorException("No network available", e);
            } else if (e.getCause() instanceof SocketTimeoutException) {
                // A socket timeout is reported the same way as having no network.
                throw new NetworkErrorException("No network available", e);
            } else {
                // Any other Retrofit error, such as an HTTP error status, reaches the caller
                // unchanged.
                throw e;
            }
        } catch (Exception e) {

            // Non-Retrofit exceptions are rethrown as they are, so only Retrofit errors are
            // translated.
            throw e;
        }
    }

    /**
     * Lombok's SneakyThrows lets the NetworkErrorException thrown below leave this method even
     * though the method declares no checked exception.
     */
    @SneakyThrows
    public String fetchLeadsProfileBody(long eventId) {
        try {
            Response response = service.leadsLoginWithProfileResponse(eventId);
            // The cast expects the body to be a TypedByteArray; any other body type throws
            // ClassCastException, which the generic catch rethrows.
            TypedByteArray resultByte = (TypedByteArray) response.getBody();
            // Decodes the bytes with the platform default charset.
            String body = new String(resultByte.getBytes());
            // An empty body is returned as null, so callers only need a null check.
            if (!TextUtils.isEmpty(body)) {
                return body;
            }
            return null;
        } catch (RetrofitError e) {
            if (e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) {
                throw new NetworkErrorException("No network available", e);
            } else if (e.getCause() instanceof SocketTimeoutException) {
                throw new NetworkErrorException("No network available", e);
            } else {
                throw e;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @SneakyThrows
    public HashMap<String, Object> profileLogin(long eventId, String email, String password) throws NetworkErrorException {
        // The profile endpoint takes the event id as a string, for example 42 becomes "42".
        String eventIdString = Long.toString(eventId);
        try {
            // Uses the "password" grant with the Basic auth header and sends the password through
            // CryptoUtils.encodePassword, not as typed.
            return service.profileLogin(AuthHeaders.getBasicAuthHeader(), "password", email, CryptoUtils.encodePassword(password), eventIdString, "true", "true");
        } catch (RetrofitError e) {
            // Only a response that exists has a body to inspect; a request that never reached the
            // server skips straight to the network mapping.
            if (e.getResponse() != null) {

                ObjectMapper mapper = new ObjectMapper();
                JsonNode actualObj = null;
                try {
                    // A body that is not valid JSON is logged and leaves actualObj null, so
                    // devMsge stays empty and the generic mapping below applies.
                    actualObj = mapper.readTree(new String(((TypedByteArray) e.getResponse().getBody()).getBytes()));
                } catch (Exception ex) {
                    Timber.e("actualObj parsed in Profile Sign Up is actually null", ex);
                }
                String devMsge = "";
                String usrMsge = "";
                if (actualObj != null) {
                    // If either field is absent, path returns a missing node whose text is
                    // empty, so the original error is handled below.
                    devMsge = actualObj.path("devMsge").asText();
                    usrMsge = actualObj.path("usrMsge").asText();
                }

                // For example, a body {"devMsge":"invalid_credentials","usrMsge":"Wrong password"}
                // becomes InvalidCredentialsException("Wrong password").
                if (devMsge.equals("invalid_credentials")) {
                    throw new InvalidCredentialsException(usrMsge, e);
                } else if (devMsge.equals("email_not_confirmed")) {
                    throw new EmailNotConfirmedException(usrMsge, e);
                }

            }

            // Reached for errors with an unrecognised devMsge; when a response exists the first
            // branch cannot match, so only the timeout check or the rethrow applies.
            if (e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) {
                throw new NetworkErrorException("No network available", e);
            } else if (e.getCause() instanceof SocketTimeoutException) {
                throw new NetworkErrorException("No network available", e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Signs out the profile account of the current event, using its stored refresh token.
     */
    public JsonNode profileSignOut() throws NetworkErrorException {
        try {
            // Uses whichever account the preferences link to the current event.
            Account acc = ProfileAccountHelper.getProfileAccount(Application.getInstance().getApplicationContext(), Application.getInstance().getCurrentEventId());
            AccountManager manager = AccountManager.get(Application.getInstance().getApplicationContext());
            // The refresh token is the user data that ProfileAccountHelper.saveProfileAccount and
            // GEAuthenticator.getAuthToken store under this key.
            String refreshToken = manager.getUserData(acc, "key_profile_refresh_token");
            return service.profileSignOut(refreshToken, Application.getInstance().getCurrentEventId());
        } catch (RetrofitError e) {
            if (e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) {
                throw new NetworkErrorException("No network available", e);
            } else if (e.getCause() instanceof SocketTimeoutException) {
                throw new NetworkErrorException("No network available", e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Called by GEAuthenticator.getAuthToken when no cached token exists; it uses the
     * "refresh_token" grant for the current event.
     */
    @SneakyThrows
    public JsonNode refreshToken(String refreshToken) {
        try {
            return service.refreshToken(AuthHeaders.getBasicAuthHeader(), "refresh_token", refreshToken,
                    Application.getInstance().getCurrentEventId(), "true");
        } catch (RetrofitError e) {
            if (e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) {
              throw new NetworkErrorException("No network available", e);
            } else if (e.getCause() instanceof SocketTimeoutException) {
                throw new NetworkErrorException("No network available", e);
            } else {
                throw e;
            }
        }
    }

    /**
     * This endpoint creates a new profile for the given data.
     */
    public HashMap<String, Object> signUp(long eventId, String email, String password, String firstName, String lastName) throws NetworkErrorException {

        try {
            // Unlike profileLogin and confirmAuthent, this call sends the password without
            // encoding it.
            return service.signUp(AuthHeaders.getBasicAuthHeader(), eventId, email, password, firstName, lastName, "true");
        } catch (RetrofitError e) {
            if (e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) {
                throw new NetworkErrorException("No network available", e);
            } else if (e.getCause() instanceof SocketTimeoutException) {
                throw new NetworkErrorException("No network available", e);
            } else {
                throw e;
            }
        }
    }
    /**
     * Submits the registration form map for the event; server errors get the same devMsge mapping
     * as profileLogin.
     */
    public HashMap<String, Object> signUpProfile(long eventId, String email, HashMap<String, String> regForm) throws NetworkErrorException {

        try {
            return service.signUpProfile(eventId, email, "true", regForm);
        } catch (RetrofitError e) {
            if (e.getResponse() != null) {

                ObjectMapper mapper = new ObjectMapper();
                JsonNode actualObj = null;
                try {
                    actualObj = mapper.readTree(new String(((TypedByteArray) e.getResponse().getBody()).getBytes()));
                } catch (Exception ex) {
                    Timber.e("actualObj parsed in Profile Sign Up is actually null", ex);
                }
                String devMsge = "";
                String usrMsge = "";
                if (actualObj != null) {
                    devMsge = actualObj.path("devMsge").asText();
                    usrMsge = actualObj.path("usrMsge").asText();
                }

                if (devMsge.equals("invalid_credentials")) {
                    throw new InvalidCredentialsException(usrMsge, e);
                } else if (devMsge.equals("email_not_confirmed")) {
                    throw new EmailNotConfirmedException(usrMsge, e);
                }

            }

            if (e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) {
                throw new NetworkErrorException("No network available", e);
            } else if (e.getCause() instanceof SocketTimeoutException) {
                throw new NetworkErrorException("No network available", e);
            } else {
                throw e;
            }
        }
    }
    /**
     * Confirm registration for a new Authent Profile.
     */
    public Response confirmAuthent(long eventId, String email, String pwd, String code) throws NetworkErrorException {
        try {
            // Sends the confirmation code with the encoded password, the same way profileLogin
            // encodes it.
            return service.authentConfirm(email, CryptoUtils.encodePassword(pwd), code, "true", eventId);
        } catch (RetrofitError e) {
            if (e.getResponse() != null) {

                ObjectMapper mapper = new ObjectMapper();
                JsonNode actualObj = null;
                try {
                    actualObj = mapper.readTree(new String(((TypedByteArray) e.getResponse().getBody()).getBytes()));
                } catch (Exception ex) {
                    Timber.e("actualObj parsed in Profile Sign In is actually null", ex);
                }
                String devMsge = "";
                String usrMsge = "";
                if (actualObj != null) {
                    devMsge = actualObj.path("devMsge").asText();
                    usrMsge = actualObj.path("usrMsge").asText();
                }

                if (devMsge.equals("invalid_credentials")) {
                    throw new InvalidCredentialsException(usrMsge, e);
                } else if (devMsge.equals("email_not_confirmed")) {
                    throw new EmailNotConfirmedException(usrMsge, e);
                }

            }

            if (e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) {
                throw new NetworkErrorException("No network available", e);
            } else if (e.getCause() instanceof SocketTimeoutException) {
                throw new NetworkErrorException("No network available", e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Fetches the authentified profile.
     *
     * @param eventId Associated to which Event
     * @return the raw server response
     */
    public Response getProfile(long eventId) throws NetworkErrorException {
        try {
            // getProfileAuthToken blocks on AccountManager, so this method must not run on the
            // main thread.
            String auth = ProfileAccountHelper.getProfileAuthToken(Application.getInstance().getApplicationContext(), eventId);
            // The token is sent as a Bearer authorization header.
            return service.getProfile(eventId, "Bearer " + auth);
        } catch (RetrofitError e) {
            if (e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) {
                throw new NetworkErrorException("No network available", e);
            } else if (e.getCause() instanceof SocketTimeoutException) {
                throw new NetworkErrorException("No network available", e);
            } else {
                throw e;
            }
        }
    }


}
