/*
 * Hashes text to lowercase hex with SHA-256 or MD5, and encrypt is SHA-256.
 */
package com.newland.satrpos.starposmanager.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password digests: passwords leave the app only as encrypt() (SHA-256, hex).
 */
public class EncryptUtils {

    public static String encrypt(String text) {
        return sha256(text);
    }

    public static String sha256(String text) {
        return digest("SHA-256", text);
    }

    public static String md5(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            // String.valueOf turns null into the text "null", so a null input is hashed as those
            // four characters instead of throwing.
            byte[] hash = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // For a negative byte the format adds 256, so -1 gives "ff"; every byte is two
                // characters, which makes SHA-256 output 64 characters and MD5 output 32.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm becomes an unchecked exception, so callers never handle a
            // checked one.
            throw new IllegalStateException(e);
        }
    }
}
