package com.pelnevex.book.common.database;

import com.pelnevex.book.common.text.SqlEscaper;

/**
 * Text put into the reader's SQL statements: see SqlEscaper.
 */
public final class SqlUtils {
    private SqlUtils() {
    }

    public static String escape(String text) {
        return SqlEscaper.escape(text);
    }
}
