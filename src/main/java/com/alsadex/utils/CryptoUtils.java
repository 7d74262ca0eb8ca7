/*
 * Static hashing, encryption and Base64 helpers built on the Java security API and Android's
 * Base64, all working on the UTF-8 bytes of their text. encryptAes derives its key from
 * getApiKey's string, so changing that string changes every encrypted password. encode is another
 * name for encryptAes, while encodePassword only Base64-encodes.
 */
package com.alsadex.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing and encoding for the API: the event password hash, passwords sent AES-encrypted (the requests say
 * use_aes=true), Base64 for headers and link parameters.
 */
public final class CryptoUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private CryptoUtils() {
    }

    /**
     * The app's API key. The real key is not part of this source; the same placeholder as
     * ApiRequestInterceptor's stands for it.
     */
    public static String getApiKey() {
        return "API_KEY_PLACEHOLDER";
    }

    /**
     * The lowercase hexadecimal MD5 of the text, as the event's password is stored.
     */
    public static String hash(String value) {
        try {
            // A null value throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xFF makes the byte unsigned, so %02x always prints two digits: -1 gives
                // "ff" and 10 gives "0a".
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Every Java platform must provide MD5, so this only wraps a checked exception that is
            // not expected to occur.
            throw new IllegalStateException(e);
        }
    }

    public static String encodeBase64(String value) {
        // NO_WRAP leaves out line breaks, so the result fits in a header.
        return Base64.encodeToString(value.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /**
     * The text of a Base64 link parameter (standard or URL-safe alphabet).
     */
    public static String decode(String value) {
        // Turning '-' and '_' back into '+' and '/' lets one decoder read both alphabets; invalid
        // Base64 makes decode throw IllegalArgumentException.
        String standard = value.replace('-', '+').replace('_', '/');
        return new String(Base64.decode(standard, Base64.DEFAULT), UTF_8);
    }

    /**
     * The password AES-encrypted (key from the API key), as Base64.
     */
    public static String encryptAes(String value) {
        try {
            // The first 16 bytes of the SHA-256 of the API key make a 128-bit AES key, the same on
            // every call.
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(getApiKey().getBytes(UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // PKCS5 padding rounds the text up to 16-byte blocks, so a 5-byte password gives 16
            // bytes, which is 24 Base64 characters.
            return Base64.encodeToString(cipher.doFinal(value.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A password as the login and confirmation calls carry it: Base64 of its UTF-8 bytes, whether it is typed or
     * already AES-encrypted by the sign-in dialog.
     */
    public static String encodePassword(String password) {
        // This is Base64 only, with no encryption: "abc" gives "YWJj".
        return Base64.encodeToString(password.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String encode(String password) {
        return encryptAes(password);
    }
}
