package com.pelnevex.book.browser.filebrowser;

import java.io.File;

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
                ? FileBrowser2.listFilesNamed(this.file, this.browser.searchText)
                : this.browser.fileHelper.listFilesByFilter(this.file, this.browser.sortIndex, this.browser.searchMode);
        // A null listing becomes an empty array, so the handler never receives null.
        if (null == fileList) {
            fileList = new File[0];
        }
        this.browser.messageHandler.sendMessage(this.browser.messageHandler.obtainMessage(7040, fileList));
    }
}
