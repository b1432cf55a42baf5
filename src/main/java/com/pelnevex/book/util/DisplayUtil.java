package com.pelnevex.book.util;

/**
 * Screen sizes, under the name the chat screens use: see ViewUtils.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dipToPx(float dip) {
        return ViewUtils.dipToPx(dip);
    }
}
