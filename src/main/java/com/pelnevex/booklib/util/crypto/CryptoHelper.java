package com.pelnevex.booklib.util.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Holds the digest that request signatures use; init() checks once at start that it exists. */
public final class CryptoHelper {

    private static boolean ready;

    private CryptoHelper() {
    }

    public static synchronized void init() {
        if (!ready) {
            newDigest();
            ready = true;
        }
    }

    static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
