package com.pelnevex.book.common.text;

/**
 * Text kept in SQL strings: quotes doubled on the way in, made single again on the way out.
 */
public final class SqlEscaper {
    private SqlEscaper() {
    }

    public static String escape(String text) {
        return text == null ? null : text.replace("'", "''");
    }

    public static String unescape(String text) {
        return text == null ? null : text.replace("''", "'");
    }
}
