/*
 * Wraps one private SharedPreferences file whose name and encryption key come from the subclass.
 * Plain values are stored under their own type and read back by the type of the default. Encrypted
 * strings pass through crypt, which AES-encrypts with a key derived from getSharedPreferencesKey
 * and Base64-encodes the result. Every call reopens the file by name, so this object holds no
 * state of its own.
 */
package com.ralrito.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One preferences file (named by the subclass) with typed values and AES-encrypted strings under
 * the subclass's key.
 */
public abstract class SharedPreferencesUtils {

    public abstract String getSharedPreferencesName();

    public abstract String getSharedPreferencesKey();

    /**
     * Reopened by name on each call; MODE_PRIVATE limits the file to this app.
     */
    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(getSharedPreferencesName(), Context.MODE_PRIVATE);
    }

    /**
     * Stores the value by its type: String, Integer, Boolean, Float, Long, else its toString().
     */
    public void setSharedPreferences(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types such as Double are stored as their text and come back only as strings; a
            // null value is written as a null string, which SharedPreferences treats as removing
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes the file in the background, so a
        // read right after sees the new value.
        editor.apply();
    }

    /**
     * Reads the value of the default's type; the default when the key is unset.
     */
    public Object getSharedPreferences(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        // The default picks the getter, so it must match how the key was stored: reading an int
        // key with a String default makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Any other default, including null, reads as a string; a null default returns null for an
        // unset key.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public void setSharedPreferencesWithAESEncrypt(Context context, String key, String value) {
        // Null passes through unencrypted, which removes the key; otherwise the stored text is
        // Base64 ciphertext, never the plain value.
        preferences(context).edit().putString(key, value == null ? null : crypt(Cipher.ENCRYPT_MODE, value)).apply();
    }

    /**
     * The decrypted string; the default when the key is unset or does not decrypt.
     */
    public Object getSharedPreferencesWithAESEncrypt(Context context, String key, String defaultValue) {
        String stored = preferences(context).getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        // Anything crypt cannot decode or decrypt yields null, so the default is returned instead
        // of an exception.
        String plain = crypt(Cipher.DECRYPT_MODE, stored);
        return plain == null ? defaultValue : plain;
    }

    public void removeKey(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    private String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the 16-byte MD5 of the subclass key string, which makes it AES-128, and
            // the same string always derives the same key.
            cipher.init(mode, new SecretKeySpec(HashUtils.md5Bytes(getSharedPreferencesKey()), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                // NO_WRAP keeps the Base64 on one line with no trailing newline, and decryption
                // decodes with the same flag.
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
