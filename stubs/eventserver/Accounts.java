// Stand-in for the event platform's accounts (part of the replacement server in stubs/eventserver): the accounts of
// an event, seeded from the accounts of server_<eventId>.json in the data folder or created by sign-up, and the
// access and refresh tokens handed out at login.
package eventserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Accounts {

    /** One account of one event; fields holds the profile values by field id. */
    static class Account {
        final long eventId;
        final String login;
        String password;
        String confirmCode;
        String badge;
        ObjectNode fields;
        String structureId;
        String status;
        String availability;
        String photoBlob;

        Account(long eventId, String login) {
            this.eventId = eventId;
            this.login = login;
        }

        String id() {
            return eventId + ":" + login;
        }
    }

    private static class Token {
        final Account account;
        final long expiry;

        Token(Account account, long expiry) {
            this.account = account;
            this.expiry = expiry;
        }
    }

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Token> accessTokens = new HashMap<String, Token>();
    private final Map<String, Account> refreshTokens = new HashMap<String, Account>();
    private final Set<Long> seeded = new HashSet<Long>();
    private final SecureRandom random = new SecureRandom();
    private final long tokenLifetime = Long.getLong("eventserver.tokenSeconds", 3600L) * 1000L;

    /**
     * Loads the accounts of the event's server file the first time the event is met.
     */
    synchronized void seed(long eventId, JsonNode serverFile) {
        if (!seeded.add(eventId) || serverFile == null) {
            return;
        }
        for (JsonNode a : serverFile.path("accounts")) {
            Account account = new Account(eventId, a.path("login").asText());
            account.password = a.path("password").asText();
            account.confirmCode = a.hasNonNull("code") ? a.get("code").asText() : null;
            account.badge = a.hasNonNull("badge") ? a.get("badge").asText() : null;
            account.fields = a.has("fields") ? (ObjectNode) a.get("fields").deepCopy() : Json.MAPPER.createObjectNode();
            account.structureId = a.hasNonNull("structure_id") ? a.get("structure_id").asText() : null;
            account.status = a.hasNonNull("status") ? a.get("status").asText() : null;
            account.availability = a.hasNonNull("availability") ? a.get("availability").asText() : null;
            accounts.put(account.id(), account);
        }
    }

    synchronized Account find(long eventId, String login) {
        return login == null ? null : accounts.get(eventId + ":" + login);
    }

    synchronized Account findByBadge(long eventId, String badge) {
        for (Account account : accounts.values()) {
            if (account.eventId == eventId && badge != null && badge.equals(account.badge)) {
                return account;
            }
        }
        return null;
    }

    /**
     * A new confirmed account, or null when the login is taken.
     */
    synchronized Account create(long eventId, String login, String password) {
        if (login == null || login.isEmpty() || find(eventId, login) != null) {
            return null;
        }
        Account account = new Account(eventId, login);
        account.password = password;
        account.fields = Json.MAPPER.createObjectNode();
        // the server gives every new profile a status and an availability
        account.status = "public";
        account.availability = "available";
        accounts.put(account.id(), account);
        return account;
    }

    /**
     * The app sends passwords as they were typed or AES-encrypted with a key drawn from its api key (use_aes): both
     * are compared with the held one, which the data file or a sign-up may give in either form.
     */
    /** The password of a login or a confirmation, which the app sends Base64-encoded; null when it is not. */
    static String decoded(String sent) {
        try {
            return sent == null ? null : new String(java.util.Base64.getDecoder().decode(sent), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static boolean passwordMatches(Account account, String sent, String apiKey) {
        if (account == null || sent == null || account.password == null) {
            return false;
        }
        return sent.equals(account.password) || sent.equals(encrypt(account.password, apiKey))
                || account.password.equals(encrypt(sent, apiKey));
    }

    private static String encrypt(String value, String apiKey) {
        if (apiKey == null) {
            return null;
        }
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(apiKey.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * {"access_token", "refresh_token", "expires_in"} for a fresh login.
     */
    synchronized ObjectNode login(Account account) {
        String refresh = newToken();
        refreshTokens.put(refresh, account);
        ObjectNode tokens = issue(account);
        tokens.put("refresh_token", refresh);
        return tokens;
    }

    /**
     * A new access token for a refresh token, or null when the refresh token is unknown or signed out.
     */
    synchronized ObjectNode refresh(String refreshToken) {
        Account account = refreshTokens.get(refreshToken);
        return account == null ? null : issue(account);
    }

    synchronized void signOut(String refreshToken) {
        Account account = refreshTokens.remove(refreshToken);
        if (account != null && !refreshTokens.containsValue(account)) {
            Iterator<Token> it = accessTokens.values().iterator();
            while (it.hasNext()) {
                if (it.next().account == account) {
                    it.remove();
                }
            }
        }
    }

    private ObjectNode issue(Account account) {
        String access = newToken();
        accessTokens.put(access, new Token(account, System.currentTimeMillis() + tokenLifetime));
        ObjectNode tokens = Json.MAPPER.createObjectNode();
        tokens.put("access_token", access);
        tokens.put("expires_in", tokenLifetime / 1000L);
        return tokens;
    }

    /**
     * The account of an access token; throws the 401 the app expects for an expired or unknown token.
     */
    synchronized Account check(String accessToken) throws Json.ApiError {
        Token token = accessTokens.get(accessToken);
        if (token == null) {
            throw new Json.ApiError(401, "invalid_token", "Your session is not valid any more");
        }
        if (token.expiry < System.currentTimeMillis()) {
            throw new Json.ApiError(401, "expired_token", "Your session has expired");
        }
        return token.account;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
