package com.pelnevex.book.browser.filebrowser;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.bookshelf.BookshelfCallback;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteStore;

import java.io.File;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Deletes the selected file or directory tree on a background thread, then notifies the browser's
 * handler.
 */
final class DeleteFilesThread extends Thread {
    final DeleteConfirmListener listener;
    private final String target;

    DeleteFilesThread(DeleteConfirmListener listener) {
        super();
        this.listener = listener;
        // In search mode the item carries its own full path. Otherwise the path is built from
        // currentDir and the name. It is built when the delete is confirmed, not when the thread
        // runs; DeleteConfirmListener checks the range after this and starts no thread if it fails.
        if (listener.browser.selectedIndex < 0
                || listener.browser.selectedIndex >= listener.browser.displayItems.size()) {
            target = null;
        } else if (listener.browser.searchMode) {
            target = listener.browser.displayItems.get(listener.browser.selectedIndex)
                    .getPath();
        } else {
            String name = listener.browser.displayItems
                    .get(listener.browser.selectedIndex).getName();
            target = listener.browser.currentDir + "/" + name;
        }
    }

    @Override
    public final void run() {
        Queue<String> fileQueue = new LinkedBlockingQueue<String>();
        String path = target;

        fileQueue.add(path);
        String folder = path;
        Set<String> expanded = new HashSet<String>();
        int stalled = 0;

        // loop
        while ((!fileQueue.isEmpty()) && !listener.browser.hasPendingAction) {
            path = fileQueue.remove();
            File currentFile = new File(path);

            BookCacheRegistry.markCached(folder);
            if (currentFile.isDirectory()) {
                String[] subFile = currentFile.list();
                int fileCount = (subFile != null) ? subFile.length : 0;

                // A directory with no entries, or whose list() returns null, is handed to
                // processBookFile like a file.
                if (fileCount == 0) {
                    // empty
                    stalled = 0;
                    BookFileUtils.processBookFile(
                            null,
                            null,
                            currentFile,
                            new BookshelfCallback(
                                    ApplicationInit.appContext),
                            new FavoriteStore(), new ChapterDatabase());
                } else {
                    // has subFile
                    if (!expanded.add(currentFile.getAbsolutePath())) {
                        // Children were queued on the first visit; wait for them, and stop once
                        // every queued entry is such a directory that can no longer shrink.
                        fileQueue.add(currentFile.getAbsolutePath());
                        if (++stalled > fileQueue.size()) {
                            break;
                        }
                        continue;
                    }
                    stalled = 0;
                    for (int m = 0; m < subFile.length; m++) {
                        String childPath = currentFile.getAbsolutePath()
                                + "/" + subFile[m];
                        fileQueue.add(childPath);
                    }

                    // The parent is queued again after its children, so it is revisited once they
                    // are handled and then reaches the empty-directory branch.
                    fileQueue.add(currentFile.getAbsolutePath());
                }
            } else {
                stalled = 0;
                BookFileUtils.processBookFile(null, null,
                        currentFile, new BookshelfCallback(
                                ApplicationInit.appContext),
                        new FavoriteStore(), new ChapterDatabase());
            }
        }

        // Sent both after a full run and after an early stop.
        listener.browser.messageHandler.sendEmptyMessage(7030);
    }
}
