/*
 * Background job that copies a source file or folder to a target path through AssetCopier. It then
 * refreshes the book cache for the target and moves any favorite entry from the old path to the
 * normalized new one. Afterwards, in search mode it opens the copy at once; otherwise it asks the
 * browser's handler to reload the list, then shows a toast.
 */
package com.pelnevex.book.browser.filebrowser;

import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.bookshelf.FileDisplayFilter;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

final class CopyFileRunnable implements Runnable {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Source file.
     */
    final private File source;

    /**
     * Target file.
     */
    final private File target;

    /**
     * Constructor.
     * @param instance   'FileBrowser' instance.
     * @param srcFile    Source file.
     * @param targetFile Target file.
     */
    CopyFileRunnable(FileBrowser instance, File srcFile, File targetFile) {
        this.browser = instance;
        this.source = srcFile;
        this.target = targetFile;
    }

    @Override
    public final void run() {
        try {
            String[] filterSuffixes = this.browser.getResources().getStringArray(R.array.bookShelfFilter);
            String[] filterDirs = this.browser.getResources().getStringArray(R.array.bookShelfIncludeFolder);
            String[] extensions = this.browser.getResources().getStringArray(R.array.list_file);
            // One filter built from the three resource arrays drives both the copy and the cache
            // refresh, so both steps agree on which files count.
            FileDisplayFilter filterFile = new FileDisplayFilter(filterSuffixes, filterDirs, extensions);
            AssetCopier.copy(this.source.getAbsolutePath(), this.target.getAbsolutePath(), filterFile);
            BookCacheRegistry.refresh(this.target, filterFile);

            if (null != this.browser.favoriteList) {
                this.browser.favoriteList.replacePath(this.source.getAbsolutePath(),
                        StoragePaths.normalizePath(this.target.getAbsolutePath()), true);
            }

            if (this.browser.searchMode) { // In search mode, open result.
                FileBrowser.openEntry(this.browser, this.target);
            } else if (null != this.browser.messageHandler) {
                // Message 7030 makes FileBrowserHandler list the storage root in search mode or
                // the current folder otherwise; here it is posted after 100 ms.
                this.browser.messageHandler.sendEmptyMessageDelayed(7030, 100L);
            }
            ToastUtil.showToast(2131362378);
        } catch (Exception e) {
            // Any failure in the copy, cache refresh or favorite update is only logged, and the
            // toast is then skipped because it sits inside the try.
            Logger.error(e);
        }
    }
}
