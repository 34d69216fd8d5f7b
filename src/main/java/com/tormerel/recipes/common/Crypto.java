/*
 * A single shared PaddingEncryptor keeps no state, so every call derives the key again and builds
 * its own Cipher. decrypt expects exactly the layout encrypt writes: the first 16 decoded bytes
 * are the IV and the rest is cipher text. Both methods catch every failure and return null, so a
 * null result cannot be told apart from a null input.
 */
package com.tormerel.recipes.common;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored text (a Dish's Steps) with AES in CBC mode and PKCS5 padding. The AES key is the
 * SHA-256 of the key text; the output is Base64 of a random IV followed by the cipher text.
 */
public class Crypto {
    private static PaddingEncryptor paddingEncryptor = new PaddingEncryptor();

    public static PaddingEncryptor getPaddingEncryptor() {
        return paddingEncryptor;
    }

    public static class PaddingEncryptor {
        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

        private SecretKeySpec createKey(String key) throws Exception {
            // SHA-256 always yields 32 bytes, so the key is AES-256 whatever the length of the key
            // text; a 5-character and a 100-character text both give a 32-byte key.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
            return new SecretKeySpec(hash, "AES");
        }

        /**
         * A null text stays null. A failure is logged and gives null.
         */
        public String encrypt(String text, String key) {
            if (text == null) {
                return null;
            }
            try {
                byte[] iv = new byte[16];
                // A new IV on each call makes two encryptions of the same text differ, so stored
                // cipher texts cannot be compared to test for equal text.
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, createKey(key), new IvParameterSpec(iv));
                // PKCS5 pads up to whole 16-byte blocks: a 20-byte text gives 32 bytes of cipher
                // text, and a 16-byte text also gives 32.
                byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
                byte[] result = new byte[iv.length + encrypted.length];
                System.arraycopy(iv, 0, result, 0, iv.length);
                System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
                // NO_WRAP keeps the Base64 on one line, matching the flag that decrypt decodes
                // with.
                return Base64.encodeToString(result, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * A null text stays null. Text that was not encrypted with this key is logged and gives
         * null.
         */
        public String decrypt(String text, String key) {
            if (text == null) {
                return null;
            }
            try {
                byte[] data = Base64.decode(text, Base64.NO_WRAP);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                // Input shorter than 16 decoded bytes throws here and ends in null; a wrong key
                // most often fails the padding check in doFinal and also ends in null.
                cipher.init(Cipher.DECRYPT_MODE, createKey(key), new IvParameterSpec(data, 0, 16));
                return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
