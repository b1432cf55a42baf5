package com.pelnevex.book.download;

import android.content.ContentValues;

import java.net.URLDecoder;

/** Reads the query of a URL into name/value pairs (decoded; a later repeat of a name wins). */
public final class UrlQueryParser {

    private UrlQueryParser() {
    }

    public static ContentValues parseQuery(String url) {
        ContentValues values = new ContentValues();
        if (url == null) {
            return values;
        }
        int q = url.indexOf('?');
        String query = q < 0 ? url : url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                values.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                values.put(name, value);
            }
        }
        return values;
    }
}
