/*
 * Orders Files, ZipEntries or BookItems by when they were last read, most recent first, and breaks
 * ties with a NameComparator. Read times come from FavoriteManager when it is loaded and from a
 * ChapterDatabase lookup otherwise; a directory's time is the largest time among its direct
 * children. Times are memoized per path in sizeCache, and parsed BookInfo in bookCache, so stale
 * values persist until reset clears them. setQdoPriority turns on an extra ordering for .qdo files
 * that is applied before the name tie-break.
 */
package com.pelnevex.book.browser.sort;

import android.text.TextUtils;

import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.bookread.model.BookInfo;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.bookshelf.cover.BookItem;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteManager;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.zip.ZipEntry;

public final class ReadTimeComparator implements FileSortComparator<Object> {
    /**
     * When true, ties on read time between two Files, either of which ends in .qdo, are ordered by
     * BookCacheRegistry's qdo order before the name comparison.
     */
    private Boolean qdoPriority = false;
    private NameComparator fallback = new NameComparator();
    private ChapterDatabase favoriteDb = new ChapterDatabase();
    /**
     * Maps a file or directory path to its computed read time.
     */
    private HashMap<String, Long> sizeCache = new HashMap<String, Long>();
    /**
     * Caches the BookInfo parsed from book files, keyed by path, so later comparisons can skip
     * parsing the same file again.
     */
    private HashMap<String, BookInfo> bookCache = new HashMap<String, BookInfo>();

    @Override
    public final void reset() {
        if (sizeCache != null)
            sizeCache.clear();

        if (bookCache != null)
            bookCache.clear();

        qdoPriority = false;
    }

    /**
     * Compare by read time, larger values first
     */
    @Override
    public final int compare(Object o1, Object o2) {
        // Loads favorites first, so that the read-time lookups below can use FavoriteManager.
        if (!FavoriteManager.getInstance().isLoaded())
            FavoriteManager.getInstance().load();

        if (o1 == null || o2 == null)
            throw new IllegalArgumentException("The file of one is null");

        File file1 = null;
        File file2 = null;
        String path1;
        String path2;
        boolean bothDirs;
        // Each supported pair type yields two paths. Directories are detected only for existing
        // Files, and a nonexistent File or an unsupported type leaves null paths, whose read time
        // is 0.
        if (o1 instanceof File && o2 instanceof File) {
            file1 = (File) o1;
            file2 = (File) o2;
            if (file1.exists() && file2.exists()) {
                bothDirs = file1.isDirectory() && file2.isDirectory();
                path1 = file1.getAbsolutePath();
                path2 = file2.getAbsolutePath();
            } else {
                bothDirs = false;
                path1 = null;
                path2 = null;
            }
        } else if (o1 instanceof ZipEntry && o2 instanceof ZipEntry){
            ZipEntry ze1 = (ZipEntry) o1;
            ZipEntry ze2 = (ZipEntry) o2;
            path1 = ze1.getName();
            path2 = ze2.getName();
            file1 = null;
            file2 = null;
            bothDirs = false;
        } else if (o1 instanceof BookItem && o2 instanceof BookItem) {
            BookItem bookItem1 = (BookItem) o1;
            BookItem bookItem2 = (BookItem) o2;
            path1 = bookItem1.getFile().getAbsolutePath();
            path2 = bookItem2.getFile().getAbsolutePath();
            // Directory BookItems sort before file BookItems, regardless of read time.
            if(bookItem1.getFile().isDirectory() && bookItem2.getFile().isFile())
                return -1;

            else if(bookItem2.getFile().isDirectory() && bookItem1.getFile().isFile())
                return 1;

            file1 = null;
            file2 = null;
            bothDirs = false;
        } else {
            path1 = null;
            path2 = null;
            file1 = null;
            file2 = null;
            bothDirs = false;
        }

        // If a lookup throws, the exception is logged and any time not yet computed stays 0.
        long maxTime1 = 0, maxTime2 = 0;
        try {
            if (bothDirs)
                maxTime1 = directoryReadTime(file1);
            else
                maxTime1 = fileReadTime(path1);

            if (bothDirs)
                maxTime2 = directoryReadTime(file2);
            else
                maxTime2 = fileReadTime(path2);

        } catch (Exception e) {
            Logger.exception(e);
        }

        // Most recent first: times 1000 and 2000 return 1, so o2 sorts ahead.
        if (maxTime1 < maxTime2)
            return 1;
        else if (maxTime1 > maxTime2)
            return -1;

        if (qdoPriority && (path1.endsWith(".qdo") || path2.endsWith(".qdo"))) {
            if (o1 instanceof File && o2 instanceof File) {
                file1 = (File) o1;
                file2 = (File) o2;
                int num1 = BookCacheRegistry.getQdoOrder(file1);
                int num2 = BookCacheRegistry.getQdoOrder(file2);

                // A File with a qdo order sorts after one without; when both have an order, the
                // larger order sorts later. Two files without an order fall through to the name
                // comparison.
                if (num1 != -1 || num2 != -1) {
                    if (num1 != -1 && num2 != -1) {
                        if (num1 > num2)
                            return 1;
                        else
                            return -1;
                    } else if (num1 != -1)
                        return 1;
                    else
                        return -1;
                }
            }
        }

        return fallback.compare(o1, o2);
    }

    /**
     * Returns 0 for null, nonexistent or non-directory files; otherwise returns the largest read
     * time among the directory's direct children, computed once and stored in sizeCache under the
     * directory path.
     */
    private long directoryReadTime(File file) {
        long result = 0;
        if (file != null) {
            if (!file.exists() || !file.isDirectory())
                return 0;

            String path = file.getAbsolutePath();
            Long cached = sizeCache.get(path);
            if (cached == null) {
                result = maxFilesReadTime(file.listFiles());
                sizeCache.put(path, result);
            } else
                result = cached;
        }
        return result;
    }

    /**
     * Returns 0 for a null or empty listing. With FavoriteManager loaded, each child's time comes
     * from pathReadTime; otherwise the children are looked up by path within one ChapterDatabase
     * session, which is closed even on failure.
     */
    private long maxFilesReadTime(File[] files) {
        long result = 0;
        if (files == null || files.length <= 0)
            return result;

        if (FavoriteManager.getInstance().isLoaded()) {
            for (File file: files)
                result = Math.max(result, pathReadTime(file.getAbsolutePath()));

        } else {
            try {
                favoriteDb.open();
                for (File file: files) {
                    BookmarkRecord r = favoriteDb.find(file.getAbsolutePath());
                    long rt = r == null ? 0 : r.getReadTime();
                    result = Math.max(result, rt);
                }
            } catch (Exception e) {
                Logger.exception(e);
            } finally {
                favoriteDb.close();
            }
        }
        return result;
    }

    /**
     * Returns -1 only when FavoriteManager is not loaded, which tells fileReadTime to fall back to
     * the database; a -1 from a loaded manager becomes 0.
     */
    private long pathReadTime(String path) {
        long rt = -1;
        if (FavoriteManager.getInstance().isLoaded()) {
            // Book files are looked up by book id, taken from the registry or, when the registry
            // has none, from the file's own BookInfo; an id of "0" falls back to the path key, as
            // do non-book paths.
            if (BookCacheRegistry.isBookPath(path)) {
                String bookId = BookCacheRegistry.getBookIdByFilePath(path);
                if (TextUtils.isEmpty(bookId)) {
                    Logger.error("BookShelfItemHelper.getBookIDbyFilePath error !!! ");
                    BookInfo bi = bookCache.get(path);
                    if (bi == null) {
                        bi = BookFormatChecker.readBookInfo(path);
                        bookCache.put(path, bi);
                    }
                    if (bi != null && !TextUtils.isEmpty(bi.getBookId()))
                        rt = FavoriteManager.getInstance().getReadTimeByBookId(bi.getBookId());

                } else if (!"0".equals(bookId))
                    rt = FavoriteManager.getInstance().getReadTimeByBookId(bookId);
                else
                    rt = FavoriteManager.getInstance().getReadTimeByPath(StoragePaths.getPathKey(path));

            } else
                rt = FavoriteManager.getInstance().getReadTimeByPath(StoragePaths.getPathKey(path));

            if (rt == -1)
                rt = 0;
        }
        return rt;
    }

    /**
     * Returns 0 for a null or empty path; otherwise returns the cached time or a newly computed
     * one, which is stored in sizeCache either way.
     */
    private long fileReadTime(String path) {
        long result = 0;
        if (!TextUtils.isEmpty(path)) {
            Long cached = sizeCache.get(path);
            if (cached != null)
                result = cached;
            else {
                // first try FavoriteManager
                long pathReadTime = pathReadTime(path);
                // A loaded FavoriteManager answers directly; the database lookup below runs only
                // when it is not loaded.
                if (pathReadTime != -1) {
                    sizeCache.put(path, pathReadTime);
                    return pathReadTime;
                }

                // then try to get from local database
                if (!TextUtils.isEmpty(path)) {
                    cached = sizeCache.get(path);
                    if (cached == null) {
                        BookmarkRecord item = null;
                        // Book files are found by the book id from the registry or, when none is
                        // registered and no BookInfo is cached yet, by the id in newly parsed
                        // BookInfo; other files are found by their path.
                        if (BookCacheRegistry.isBookPath(path)) {
                            String bookId = BookCacheRegistry.readBookId(path);
                            if (TextUtils.isEmpty(bookId) && bookCache.get(path) == null) {
                                BookInfo bi = BookFormatChecker.readBookInfo(path);
                                bookCache.put(path, bi);
                                bookId = bi.getBookId();
                            }

                            try {
                                favoriteDb.open();
                                if (!TextUtils.isEmpty(bookId))
                                    item = favoriteDb.findByBookId(bookId);

                            } catch (Exception e) {
                                Logger.report(e);
                            } finally {
                                favoriteDb.close();
                            }
                        } else {
                            try {
                                favoriteDb.open();
                                item = favoriteDb.find(path);
                            } catch (Exception e) {
                                Logger.report(e);
                            } finally {
                                favoriteDb.close();
                            }
                        }

                        // A missing record counts as read time 0 and is cached, so the file is not
                        // looked up again until reset.
                        result = item != null ? item.getReadTime() : 0;
                        sizeCache.put(path, result);
                    } else
                        result = cached;
                }
            }
        }
        return result;
    }

    @Override
    public final void setQdoPriority(Boolean val) {
        // Takes effect from the next comparison; reset turns it off again.
        qdoPriority = val;
    }
}
