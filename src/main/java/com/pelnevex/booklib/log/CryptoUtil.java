package com.pelnevex.booklib.log;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** Encrypts short secrets (passwords, codes) with a shared key before they are sent: DES, Base64. */
public final class CryptoUtil {

    private static final CryptoUtil INSTANCE = new CryptoUtil();

    private CryptoUtil() {
    }

    public static CryptoUtil getInstance() {
        return INSTANCE;
    }

    /** Empty text stays empty, so that callers can tell that nothing was given. */
    public String encrypt(String key, String text) throws Exception {
        if (text.length() == 0) {
            return "";
        }
        byte[] keyBytes = new byte[8];
        byte[] given = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, keyBytes, 0, Math.min(8, given.length));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
