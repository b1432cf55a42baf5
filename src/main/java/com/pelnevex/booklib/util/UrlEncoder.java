package com.pelnevex.booklib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL-encodes query values. */
public final class UrlEncoder {

    private UrlEncoder() {
    }

    public static String encode(String value, String charset) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, charset);
    }

    public static String encode(String value) {
        try {
            return encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
