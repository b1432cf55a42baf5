package com.pelnevex.book.common;

/**
 * Request URLs made from the addresses the server hands out (a book's payment address, a form's
 * address): absolute, with the parameters every request carries.
 */
public final class UrlHelper {
    private UrlHelper() {
    }

    public static String build(String url) {
        return UrlUtil.buildUrl(url);
    }

    /** The address of one chapter behind the book's payment address. */
    public static String buildChapterUrl(String paymentUrl, String chapterId) {
        if (paymentUrl == null) {
            return null;
        }
        return build(UrlUtil.setParam(paymentUrl, "chapterid", new String[] { chapterId == null ? "" : chapterId }));
    }
}
