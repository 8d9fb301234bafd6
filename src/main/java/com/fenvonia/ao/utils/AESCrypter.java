package com.fenvonia.ao.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values kept in the preferences (the PIN) with AES. The key is made at random once per
 * install and kept in the same preferences, so clearing the preferences drops it together with
 * the values it protects. Each result is Base64 of a fresh IV followed by the cipher text.
 */
public class AESCrypter {

    private static final String TAG = "AESCrypter";
    private static final String KEY_AES_KEY = "KEY_AES_CRYPTER_KEY";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int KEY_SIZE = 16;
    private static final int IV_SIZE = 16;

    @NonNull
    public static String encrypt(@NonNull String value) {
        try {
            byte[] iv = new byte[IV_SIZE];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));

            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /**
     * Returns null when the value cannot be decrypted, for example after the key was cleared.
     */
    @Nullable
    public static String decrypt(@NonNull String encoded) {
        try {
            byte[] data = Base64.decode(encoded, Base64.NO_WRAP);
            if (data.length <= IV_SIZE) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(data, 0, IV_SIZE));
            byte[] decrypted = cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "AES decryption failed: " + e);
            return null;
        }
    }

    private static synchronized SecretKeySpec getKey() {
        String stored = PrefsUtils.getPrefs().getString(KEY_AES_KEY, null);
        byte[] key;
        if (stored == null) {
            key = new byte[KEY_SIZE];
            new SecureRandom().nextBytes(key);
            PrefsUtils.getPrefs().edit().putString(KEY_AES_KEY, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        } else {
            key = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }
}
