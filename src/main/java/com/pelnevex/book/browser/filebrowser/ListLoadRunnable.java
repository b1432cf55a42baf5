package com.pelnevex.book.browser.filebrowser;

import com.pelnevex.book.browser.iconifiedText.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

final class ListLoadRunnable implements Runnable {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Directory to load.
     */
    final private File file;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     * @param file     File to load.
     */
    ListLoadRunnable(FileBrowser instance, File file) {
        this.browser = instance;
        this.file = file;
    }

    @Override
    public final void run() {
        // busy is set here and cleared by the handler on message 7040, which blocks item clicks
        // meanwhile.
        this.browser.busy = true;
        File[] fileList = this.browser.sortIndex == 0 
                ? FileBrowserHelper.listFilesNamed(this.file, this.browser.searchText)
                : this.browser.fileHelper.listFilesByFilter(this.file, this.browser.sortIndex, this.browser.searchMode);
        // A null listing becomes an empty array, so the handler never receives null.
        if (null == fileList) {
            fileList = new File[0];
        }
        if (this.browser.searchMode) {
            fileList = searchFolders(fileList);
        }
        this.browser.messageHandler.sendMessage(this.browser.messageHandler.obtainMessage(7040, fileList));
    }

    /**
     * A search looks through the whole tree: the folders that the filter lets through are searched
     * in turn (those that the list hides aside), and only the books found are listed.
     */
    private File[] searchFolders(File[] found) {
        ArrayList<File> books = new ArrayList<File>();
        LinkedList<File> pending = new LinkedList<File>(Arrays.asList(found));
        while (!pending.isEmpty()) {
            File entry = pending.removeFirst();
            if (entry.isFile()) {
                books.add(entry);
            } else if (FileBrowserHelper.collectDirectories(new ArrayList<File>(Arrays.asList(entry)),
                    new ArrayList<FileItem>(), entry) != null) {
                File[] inside = this.browser.sortIndex == 0
                        ? FileBrowserHelper.listFilesNamed(entry, this.browser.searchText)
                        : this.browser.fileHelper.listFilesByFilter(entry, this.browser.sortIndex, true);
                if (inside != null) {
                    pending.addAll(Arrays.asList(inside));
                }
            }
        }
        return books.toArray(new File[books.size()]);
    }
}
