package com.pelnevex.booklib.util.crypto;

import java.nio.charset.StandardCharsets;

/** Signs request parameters: the lower-case hex MD5 of the UTF-8 text (which carries the salt). */
public class SignEncoder {

    public String encode(String text) {
        byte[] digest = CryptoHelper.newDigest().digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
