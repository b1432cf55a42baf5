/*
 * Builds request URLs for the book service by appending query parameters, either to fixed service
 * addresses or to URLs supplied by callers. Each builder appends its parameters in a fixed order
 * and returns a string. newQueryUrlBuilder is the shared start for resource-data queries, and
 * buildDeviceUrl extends it. Values are appended exactly as given; only postComment applies any
 * encoding.
 */
package com.pelnevex.book.util;

import android.util.Log;

import com.pelnevex.booklib.util.UrlEncoder;

import com.pelnevex.book.BookUrls;

public final class UrlBuilder {
    private static final String mobilePayUrl = (BookUrls.baseUrl + "Service/MobilePay.aspx?mt=4");
    public static final String novelDataUrl = (BookUrls.baseUrl + "Service/GetNovelData.aspx?mt=4&qt=4114");
    private static final String resourceDataUrl = (BookUrls.baseUrl + "Service/GetResourceData.aspx?mt=4");
    private static final String[] identifiers = {"0F224B212E3A404098EBDB61CAA79804", "1B49D2C733BA49D195F21BF69B0F354F",
            "1C2D85268E8A4EAD8D45C7014EF62F75", "2FACACD15F224A36B140C263E62C1A31", "3C19D53124714CD3BEA580580909CC0B",
            "8B2EF1ACA7244D8E8FD93606808E1898", "9AEB4E5D3B36400EB0CD1A52EA5D1812", "23F9ED791394425BA316D6B35072ECA7",
            "34ED6DF271934286BB689DE8F94DEDB6"};

    /**
     * The builder is returned unfinished so callers can keep appending. For example, queryType
     * 1504 gives the resource-data address followed by &qt=1504.
     */
    public static StringBuilder newQueryUrlBuilder(int queryType) {
        StringBuilder builder = new StringBuilder(resourceDataUrl);
        builder.append("&qt=").append(queryType);
        return builder;
    }

    /**
     * feedUrl must already contain a query, because only &-prefixed parameters are appended. The
     * type value goes in as pi, next to a fixed ps of 20.
     */
    public static final String buildPagedUrl(String feedUrl, int type, int imageWidth, int imageHeight) {
        StringBuilder builder = new StringBuilder(feedUrl);
        builder.append("&ps=20");
        builder.append("&pi=").append(type);
        builder.append("&width=").append(imageWidth);
        builder.append("&height=").append(imageHeight);
        return builder.toString();
    }

    public static String buildCoverUrl(String src, int imageWidth, int imageHeight) {
        StringBuilder builder = new StringBuilder(src);
        // A separator is added only when missing, so a src ending in & does not end up with &&.
        if (!src.endsWith("&")) {
            builder.append("&");
        }
        builder.append("ps=20");
        builder.append("&width=").append(imageWidth);
        builder.append("&height=").append(imageHeight);
        return builder.toString();
    }

    /**
     * Unlike the other builders, this one uses ps=10000 and puts it last.
     */
    public static String buildSizedUrl(String url, int imageWidth, int imageHeight) {
        StringBuilder builder = new StringBuilder(url);
        builder.append("&width=").append(imageWidth);
        builder.append("&height=").append(imageHeight);
        builder.append("&ps=10000");
        return builder.toString();
    }

    public static String buildDeviceUrl(String version, int screenWidth, int screenHeight) {
        // The result is the resource-data URL with qt=1504, then the version, then the resolution
        // as width x height (for example 720x1280), then fixed produceid and position values.
        StringBuilder builder = newQueryUrlBuilder(1504);
        builder.append("&version=").append(version);
        builder.append("&resolution=")
                .append(screenWidth)
                .append("x")
                .append(screenHeight);
        builder.append("&produceid=2")
                .append("&position=1");
        return builder.toString();
    }

    /** A page's address as the app opens it: absolute, with the parameters every request carries. */
    public static String buildUrl(String url) {
        return com.pelnevex.book.common.UrlUtil.buildUrl(url);
    }

    public static String postComment(String fileId, String message) {
        StringBuffer buffer = new StringBuffer(BookUrls.commentUrl);
        byte[] buf = message.getBytes();
        // The message bytes, in the platform default charset, are encoded by ByteEncoder into the
        // name parameter. The whole URL, base included, then goes through UrlEncoder.
        String url = UrlEncoder.encode(buffer.append("?id=" + fileId + "&action=comment&mt=4&name="
                + com.pelnevex.booklib.util.codec.ByteEncoder.encode(buf, buf.length))
                .toString());
        // The finished URL is logged under the comment tag.
        Log.i("comment", url);
        return url;
    }
}
