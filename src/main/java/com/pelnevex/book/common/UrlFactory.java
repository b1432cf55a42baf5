package com.pelnevex.book.common;

/**
 * The catalogue address of a novel on the content server, for books that come without one.
 */
public final class UrlFactory {
    static final String CATALOG_PATH = "iphonenovel/ChapterList.aspx";

    private UrlFactory() {
    }

    /** The catalogue page of the book (pages count from 1). */
    public static String buildCatalogUrl(String bookId, String bookName, String type, int page) {
        String url = UrlUtil.toAbsoluteUrl(CATALOG_PATH);
        url = UrlUtil.setParam(url, "bookid", new String[] { bookId == null ? "" : bookId });
        url = UrlUtil.setParam(url, "bookname", new String[] { bookName == null ? "" : bookName });
        url = UrlUtil.setParam(url, "type", new String[] { type == null ? "" : type });
        url = UrlUtil.setParam(url, "pi", new String[] { String.valueOf(page) });
        return UrlUtil.appendCommonParams(url);
    }
}
