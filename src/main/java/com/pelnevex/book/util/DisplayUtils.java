package com.pelnevex.book.util;

/**
 * Screen sizes, under the name the PDF viewer uses: see ViewUtils.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dipToPx(float dip) {
        return ViewUtils.dipToPx(dip);
    }
}
