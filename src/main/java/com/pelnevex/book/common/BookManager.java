package com.pelnevex.book.common;

import android.text.TextUtils;

import com.pelnevex.book.bookread.book.Book;
import com.pelnevex.book.bookread.model.BookInfo;
import com.pelnevex.book.bookread.ndb.data.MagazineData;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

/**
 * The books that store actions name by URL: the online books saved under /download/&lt;id&gt;, and
 * the book, magazine and comic records an action opens.
 */
public final class BookManager {
    private BookManager() {
    }

    /** The online book of the URL's book id, as saved in its download directory, or null. */
    public static Book getBook(String url) {
        String id = UrlUtil.extractBookId(url);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return Book.readFromFile(new File(StoragePaths.resolve("/download/" + id + "/info")));
    }

    public static Book findBook(String url) {
        return getBook(url);
    }

    /** The book the URL names: its id, resource type and URL. */
    public static BookInfo getBookInfo(String url) {
        BookInfo info = new BookInfo();
        info.setBookId(UrlUtil.extractBookId(url));
        String resType = UrlUtil.getParam(url, "restype");
        info.setResType(resType != null ? resType : "0");
        info.setUrl(url);
        Book book = getBook(url);
        if (book != null) {
            info.setBookName(book.getName());
            info.setPageSize(book.getPageSize());
        }
        return info;
    }

    public static MagazineData getMagazine(String bookId) {
        MagazineData data = new MagazineData();
        data.setBookId(bookId);
        return data;
    }

    public static MagazineData getComic(String comicId) {
        MagazineData data = new MagazineData();
        data.setBookId(comicId);
        data.setComicId(comicId);
        return data;
    }

    /** The record of the content at the URL: its book id and address. */
    public static MagazineData getMagazineData(String contentUrl) {
        MagazineData data = getMagazine(UrlUtil.extractBookId(contentUrl));
        data.setContentUrl(contentUrl);
        return data;
    }

    /** The search words a visit action carries, encoded for the search URL. */
    public static String parseUrlSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String key = UrlUtil.getParam(url, "key");
        return UrlUtil.encode(key != null ? key : UrlUtil.decode(url.trim()));
    }

    public static String resolveUrl(String url) {
        return TextUtils.isEmpty(url) ? url : UrlUtil.toAbsoluteUrl(url.trim());
    }

    public static String resolveVisitUrl(String url) {
        return TextUtils.isEmpty(url) ? url : UrlUtil.toAbsoluteUrl(UrlUtil.decode(url.trim()));
    }
}
