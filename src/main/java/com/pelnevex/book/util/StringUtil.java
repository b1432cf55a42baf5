package com.pelnevex.book.util;

import android.text.TextUtils;

/**
 * Checks and conversions of the strings that URLs and the server hand over.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** Only the digits 0-9, at least one. */
    public static boolean isNumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /** An integer: digits with an optional sign. */
    public static boolean isNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String t = text.trim();
        if (t.startsWith("-") || t.startsWith("+")) {
            t = t.substring(1);
        }
        return isNumeric(t);
    }

    /** A mainland mobile number: eleven digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.length() == 11 && text.charAt(0) == '1' && isNumeric(text);
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int toInt(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }
}
