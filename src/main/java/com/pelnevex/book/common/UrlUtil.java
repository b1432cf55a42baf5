package com.pelnevex.book.common;

import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.util.ViewUtils;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * The app's URLs: made absolute against the content server, given the parameters every request
 * carries (mt, the version, the channel and the session), and the values of ndaction parameters.
 */
public final class UrlUtil {
    private UrlUtil() {
    }

    /** An ndaction value without the blanks and quotes around it. */
    public static String parseValue(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        if (v.length() >= 2 && (v.startsWith("\"") && v.endsWith("\"") || v.startsWith("'") && v.endsWith("'"))) {
            v = v.substring(1, v.length() - 1).trim();
        }
        return v;
    }

    public static String normalize(String value) {
        return parseValue(value);
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** The URL against the content server when it is relative. */
    public static String toAbsoluteUrl(String url) {
        if (url == null) {
            return null;
        }
        String u = url.trim();
        String lower = u.toLowerCase(Locale.getDefault());
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("ndaction:")
                || lower.startsWith("file:") || lower.startsWith("about:") || lower.startsWith("javascript:")) {
            return u;
        }
        String base = ViewUtils.getServerUrl(ApplicationInit.appContext);
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        while (u.startsWith("/")) {
            u = u.substring(1);
        }
        return base + u;
    }

    public static String resolve(String url) {
        return buildUrl(url);
    }

    /** The URL resolved against the page it stands on. */
    public static String resolve(String pageUrl, String url) {
        if (TextUtils.isEmpty(pageUrl) || url == null) {
            return toAbsoluteUrl(url);
        }
        try {
            return new URL(new URL(pageUrl), url).toString();
        } catch (Exception e) {
            return toAbsoluteUrl(url);
        }
    }

    private static boolean hasParam(String url, String name) {
        String lower = url.toLowerCase(Locale.getDefault());
        String n = name.toLowerCase(Locale.getDefault()) + "=";
        return lower.contains("?" + n) || lower.contains("&" + n);
    }

    private static String add(String url, String name, String value) {
        if (hasParam(url, name)) {
            return url;
        }
        char sep = url.indexOf('?') < 0 ? '?' : (url.endsWith("?") || url.endsWith("&") ? 0 : '&');
        return url + (sep == 0 ? "" : String.valueOf(sep)) + name + "=" + encode(value == null ? "" : value);
    }

    private static String appendClientParams(String url) {
        if (url == null || url.startsWith("ndaction:")) {
            return url;
        }
        String u = add(url, "mt", "4");
        u = add(u, "ver", ApplicationInit.osVersion);
        return add(u, "chl", ApplicationInit.channel);
    }

    /** Adds the session id the URL doesn't carry yet. */
    public static String appendSession(String url) {
        if (url == null || url.startsWith("ndaction:")) {
            return url;
        }
        return add(url, "sessionid", ViewUtils.getSessionId());
    }

    /** Adds the parameters every request carries, the session too. */
    public static String appendCommonParams(String url) {
        return appendSession(appendClientParams(url));
    }

    public static String appendParams(String url) {
        return appendCommonParams(url);
    }

    /** Adds "name=value" parameters. */
    public static String appendParams(String url, String[] params) {
        if (url == null || params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        for (String p : params) {
            if (TextUtils.isEmpty(p)) {
                continue;
            }
            char last = sb.length() == 0 ? '?' : sb.charAt(sb.length() - 1);
            if (sb.indexOf("?") < 0) {
                sb.append('?');
            } else if (last != '?' && last != '&') {
                sb.append('&');
            }
            sb.append(p);
        }
        return sb.toString();
    }

    /** Appends name=value (the values joined with ',') to the URL in the buffer. */
    public static void appendParam(StringBuffer url, String name, String[] values) {
        String joined = values == null ? "" : TextUtils.join(",", values);
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(encode(joined));
    }

    /** The URL with the parameter set to the values (joined with ','), in place or appended. */
    public static String setParam(String url, String name, String[] values) {
        if (url == null) {
            return null;
        }
        String joined = encode(values == null ? "" : TextUtils.join(",", values));
        int q = url.indexOf('?');
        if (q >= 0) {
            String[] parts = url.substring(q + 1).split("&", -1);
            StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
            boolean found = false;
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (part.toLowerCase(Locale.getDefault()).startsWith(name.toLowerCase(Locale.getDefault()) + "=")) {
                    part = name + "=" + joined;
                    found = true;
                }
                sb.append(i > 0 ? "&" : "").append(part);
            }
            if (found) {
                return sb.toString();
            }
        }
        StringBuffer sb = new StringBuffer(url);
        sb.append(q < 0 ? '?' : '&').append(name).append('=').append(joined);
        return sb.toString();
    }

    public static String buildUrl(String url) {
        return appendCommonParams(toAbsoluteUrl(url));
    }

    public static String buildUrl(android.app.Activity activity, String url) {
        return buildUrl(url);
    }

    public static String formatUrl(String url) {
        return buildUrl(url);
    }

    public static String normalizeUrl(String url) {
        return buildUrl(url);
    }

    /** The request's URL: a space or a letter past ASCII in it (a book's name) is percent-encoded. */
    public static String toRequestUrl(String url) {
        return escape(buildUrl(url));
    }

    public static String completeUrl(String url) {
        return buildUrl(url);
    }

    public static String resolveUrl(String url) {
        return buildUrl(url);
    }

    public static String prepareUrl(String url) {
        return buildUrl(url);
    }

    public static String toFullUrl(String url) {
        return buildUrl(url);
    }

    public static String encodeUrl(String url) {
        return toRequestUrl(url);
    }

    /** Each byte that a URL can't carry as it is, percent-encoded (UTF-8); what is encoded already stays. */
    private static String escape(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c > 32 && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0) {
                sb.append((char) c);
            } else {
                sb.append(String.format("%%%02X", c));
            }
        }
        return sb.toString();
    }

    /** A page of the store opened in the browser: the client's parameters but no session. */
    public static String buildVisitUrl(String url) {
        return appendClientParams(toAbsoluteUrl(url));
    }

    /** The address of the content behind an action URL. */
    public static String getContentUrl(String url) {
        return url == null ? null : toAbsoluteUrl(decode(url));
    }

    /** The value of the URL's parameter, null when it has none. */
    public static String getParam(String url, String name) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        String query = q >= 0 ? url.substring(q + 1) : url;
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name)) {
                return decode(part.substring(eq + 1));
            }
        }
        return null;
    }

    /** The book id an ndaction or store URL names. */
    public static String extractBookId(String url) {
        String id = getParam(url, "bookid");
        if (id == null) {
            id = getParam(url, "id");
        }
        return id;
    }

    /** The URL without the parameters that change between sessions, to name a cache by. */
    public static String toCacheKey(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url.substring(0, q));
        String sep = "?";
        for (String part : url.substring(q + 1).split("&")) {
            String lower = part.toLowerCase(Locale.getDefault());
            if (part.length() == 0 || lower.startsWith("sessionid=") || lower.startsWith("mobilekey=")
                    || lower.startsWith("chl=") || lower.startsWith("ver=")) {
                continue;
            }
            sb.append(sep).append(part);
            sep = "&";
        }
        return sb.toString();
    }
}
