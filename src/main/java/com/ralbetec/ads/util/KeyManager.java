package com.ralbetec.ads.util;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The device's RSA key pair, kept in the SDK storage as public.key (X.509) and private.key
 * (PKCS#8).
 */
public class KeyManager {

    public static PublicKey getPublicKey(Context context) throws Exception {
        byte[] bits = Files.readAllBytes(new File(StorageUtils.getStorageDir(context), "public.key").toPath());
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bits));
    }

    /** Null when the key cannot be read. */
    public static PrivateKey getPrivateKey(Context context) {
        try {
            byte[] bits = Files.readAllBytes(new File(StorageUtils.getStorageDir(context), "private.key").toPath());
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(bits));
        } catch (Exception e) {
            Logger.log("private key: " + e);
            return null;
        }
    }

    /** Null when the data cannot be decrypted with the key. */
    public static byte[] decrypt(byte[] data, PrivateKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.log("decrypt key: " + e);
            return null;
        }
    }
}
