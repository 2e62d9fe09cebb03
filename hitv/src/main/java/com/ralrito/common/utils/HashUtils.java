/*
 * Hashes text as MD5 over its UTF-8 bytes, giving either the raw 16 bytes (package callers such as
 * SharedPreferencesUtils use them as an AES key) or lower-case hex.
 */
package com.ralrito.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of the request signatures.
 */
public class HashUtils {

    /**
     * The MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        return hex(md5Bytes(text));
    }

    static byte[] md5Bytes(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this checked exception is rewrapped as
            // unchecked instead of declared.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first; the & 0xF drops the sign extension of negative bytes, so byte
            // 0xA5 (-91) yields 'a' then '5', and a 16-byte digest gives 32 characters.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
