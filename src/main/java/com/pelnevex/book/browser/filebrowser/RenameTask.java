/*
 * Runnable that performs a rename prepared by RenameDialogListener. It drops cached book data for
 * the old file, renames it through BookFileUtils with the browser's pageItems, and on success
 * schedules a toast and a list reload.
 */
package com.pelnevex.book.browser.filebrowser;

import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.booklib.log.Logger;

import java.io.File;

final class RenameTask implements Runnable {

    /**
     * 'RenameDialogListener' instance.
     */
    final RenameDialogListener owner;

    /**
     * 'pathFile'.
     */
    final private File file;

    /**
     * 'newPath'.
     */
    final private String newPath;

    /**
     * Constructor.
     * @param instance 'RenameDialogListener'.
     * @param pathFile 'pathFile'.
     * @param newPath 'newPath'.
     */
    RenameTask(RenameDialogListener instance, File pathFile, String newPath) {
        this.owner = instance;
        this.file = pathFile;
        this.newPath = newPath;
    }

    // Rename operations.
    @Override
    public final void run() {
        try {
            // The cache entry is cleared before the rename, so it is gone even when the rename
            // fails.
            BookCacheRegistry.clear(this.file);
            int result = BookFileUtils.renameFile(this.file, this.newPath,
                    this.owner.browser.pageItems);
            if (result == BookFileUtils.RENAME_SUCCESS) { // Rename successfully.
                // Both messages use the same 800 ms delay; in FileBrowserHandler, 7020 shows a
                // toast and 7030 reloads the list.
                this.owner.browser.messageHandler.sendEmptyMessageDelayed(7020, 800L);
                this.owner.browser.messageHandler.sendEmptyMessageDelayed(7030, 800L);
            }
        } catch (Exception e) {
            // Exceptions are only logged, and any result other than RENAME_SUCCESS posts no
            // message.
            Logger.warn(e);
        }
    }
}
