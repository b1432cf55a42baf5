/*
 * Background search job that the search handler runs through showWaiting. It lists files under a
 * chosen directory that match the activity's searchText and the filter names, and lets filterFiles
 * store them on the activity. It then sorts fileList by the configured sort mode and finally hands
 * the raw matches to moduleHandler.
 */
package com.pelnevex.book.bookshelf;

import com.pelnevex.book.R;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.book.browser.sort.FileSortComparator;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.util.Collections;

/**
 * Finds files matching searchText, stores and sorts them on the activity, then posts the matching
 * array to moduleHandler as what=0.
 */
final class FileListRunnable implements Runnable {
    final SearchHandler searchHandler;

    FileListRunnable(SearchHandler searchHandler) {
        this.searchHandler = searchHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Declared outside the try so the finally block can release the comparator even when
        // sorting throws.
        FileSortComparator sorter = null;
        String[] filterNames = this.searchHandler.activity.hostActivity.getResources().getStringArray(R.array.file_filter_array);
        FileBrowserHelper.create(this.searchHandler.activity.hostActivity);
        File file = new File(StoragePaths.getBookDir());
        // Falls back to the storage root in move mode, or when the book directory is missing, not
        // a directory, unreadable, or empty.
        if (this.searchHandler.activity.moveMode || !file.exists() || !file.isDirectory() || file.list() == null || file.list().length == 0) {
            file = new File(StoragePaths.getStorageRoot());
        }
        // A null result is replaced by an empty array, so the posted message carries an array even
        // when nothing is found.
        File[] matchingFiles = FileBrowserHelper.listFilesMatching(file, this.searchHandler.activity.searchText, filterNames);
        if (matchingFiles == null) {
            matchingFiles = new File[0];
        }
        BookShelfActivity.filterFiles(this.searchHandler.activity, matchingFiles);
        int sortMode = SettingManager.getInstance().getSortMode();
        try {
            // A null or empty fileList skips sorting, and then no comparator is created at all.
            if (this.searchHandler.activity.fileList != null && !this.searchHandler.activity.fileList.isEmpty()) {
                sorter = FileBrowserHelper.createSorterByMode(sortMode);
                Collections.sort(this.searchHandler.activity.fileList, sorter);
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            if (sorter != null) {
                sorter.release();
            }
        }
        this.searchHandler.activity.moduleHandler.sendMessage(this.searchHandler.activity.moduleHandler.obtainMessage(0, matchingFiles));
    }
}
