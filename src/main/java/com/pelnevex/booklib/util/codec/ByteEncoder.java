package com.pelnevex.booklib.util.codec;

import android.util.Base64;

/** Encodes bytes for a URL parameter (Base64, URL-safe, one line). */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] buf, int length) {
        return Base64.encodeToString(buf, 0, length, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
