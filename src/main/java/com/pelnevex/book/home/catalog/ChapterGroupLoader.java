package com.pelnevex.book.home.catalog;

import android.app.Activity;

import com.pelnevex.book.bookread.book.BookEntry;
import com.pelnevex.book.zone.novelzone.CatalogLoader;
import com.pelnevex.book.zone.novelzone.ChapterInfo;

import java.net.URLEncoder;

/**
 * Loads one group of ten chapters of a book's catalogue (catalogue page "pi" with page size 10):
 * each entry is the chapter's title and the address its file downloads from (the catalogue's
 * redirect address followed by the encoded chapter name).
 */
public final class ChapterGroupLoader {
    private static final int GROUP_SIZE = 10;

    private int totalPages;
    private int groupCount;

    /** The screen that asks; the catalogue is loaded on the caller's thread. */
    public ChapterGroupLoader(Activity activity) {
    }

    /** The chapters of group (from 1), or null when the catalogue page cannot be had. */
    @SuppressWarnings("deprecation")
    public BookEntry[] loadGroup(String bookUrl, String catalogKey, int group) {
        if (bookUrl == null) {
            return null;
        }
        String url = bookUrl + (bookUrl.indexOf('?') < 0 ? "?" : "&") + "pi=" + group + "&ps=" + GROUP_SIZE;
        CatalogLoader loader = new CatalogLoader();
        ChapterInfo[] chapters = loader.loadChapters(url, catalogKey, catalogKey);
        if (chapters == null) {
            return null;
        }
        totalPages = loader.getChapterCount();
        groupCount = loader.getPageCount();
        BookEntry[] entries = new BookEntry[chapters.length];
        for (int i = 0; i < chapters.length; i++) {
            BookEntry entry = new BookEntry();
            entry.setName(chapters[i].getTitle());
            entry.setPath(loader.getRedirectUrl() + URLEncoder.encode(chapters[i].getChapterName()).replace("+", "%20"));
            entries[i] = entry;
        }
        return entries;
    }

    /** The book's chapter count, as the last loaded catalogue page tells it. */
    public int getTotalPages() {
        return totalPages;
    }

    /** How many groups the catalogue has. */
    public int getGroupCount() {
        return groupCount;
    }
}
