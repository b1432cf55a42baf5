/*
 * Adapts the detail panel's file callbacks to the shelf activity. Each call is forwarded to a
 * shelf helper along with the activity's own book cache, plus its recent-books list and favorites
 * store for file changes.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

import java.io.File;

/**
 * 书架回调事件
 */

final class BookShelfCallback implements
        FileActionCallback {

    /**
     * 监听目标
     */
    final BookShelfActivity activity;

    /**
     * 构造函数
     *
     * @param bookcase 目标
     */
    BookShelfCallback(BookShelfActivity bookcase) {
        activity = bookcase;
    }

    @Override
    public final void saveProgress(File file, final int chapterIndex) {
        // The file's cache entry is cleared before its record is rewritten. A non-negative chapter
        // is stored as text with code 2; a negative one, such as closeFile's -1, writes an empty
        // string with code 0.
        BookCacheRegistry.clear(file);
        if (chapterIndex >= 0) {
            BookFileUtils.updateRecord(file, 2,
                    Integer.toString(chapterIndex), activity.bookCache);
        } else {
            BookFileUtils.updateRecord(file, 0,
                    "", activity.bookCache);
        }
    }

    @Override
    public final boolean renameFile(View target, String title) {
        // The helper's result tells the rename listeners whether to rebuild panel.file and the
        // shelf cell.
        return BookShelfActivity.renameItem(activity, target, title);
    }

    @Override
    public final void onFileChanged(File file) {
        BookFileUtils.updateShelf(file, activity.bookCache,
                activity.recentBooks,
                activity.favoriteDb);

    }
}
