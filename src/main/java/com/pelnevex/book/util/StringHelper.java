package com.pelnevex.book.util;

/**
 * Text helpers of the shelf's top panel.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /** A book title as the shelf shows it: URL-decoded, without its file extension. */
    public static String decodeTitle(String title) {
        String name = ViewUtils.getBaseName(com.pelnevex.book.common.UrlUtil.decode(title));
        return name == null ? null : name.trim();
    }

    public static boolean matchesExtension(String name, int resId) {
        return ViewUtils.matchesExtension(name, resId);
    }
}
