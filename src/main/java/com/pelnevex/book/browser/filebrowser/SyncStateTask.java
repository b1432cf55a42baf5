/*
 * Download service connection that stores the connected service in the browser's downloadTask,
 * where RenameDialogListener asks whether a folder is downloading.
 */
package com.pelnevex.book.browser.filebrowser;

import com.pelnevex.book.download.DownloadServiceConnection;

final class SyncStateTask extends DownloadServiceConnection {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    SyncStateTask(FileBrowser instance) {
        super();
        this.browser = instance;
    }

    @Override
    public final void onConnected() {
        super.onConnected();
        this.browser.downloadTask = getService();
    }
}
