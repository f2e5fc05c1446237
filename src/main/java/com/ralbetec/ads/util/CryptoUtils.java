package com.ralbetec.ads.util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the session key. Until the server's key is set (setKey), a key made on the device is
 * used. Texts are Base64 (NO_WRAP); a text that cannot be handled gives "".
 */
public class CryptoUtils {

    private static byte[] key;

    public static synchronized void setKey(byte[] newKey) {
        key = newKey;
    }

    private static synchronized byte[] key() {
        if (key == null) {
            key = new byte[16];
            new SecureRandom().nextBytes(key);
        }
        return key;
    }

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"));
            return Base64Helper.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), 2);
        } catch (Exception e) {
            Logger.log("encrypt: " + e);
            return "";
        }
    }

    public static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"));
            return new String(cipher.doFinal(Base64Helper.decode(text, 2)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.log("decrypt: " + e);
            return "";
        }
    }
}
