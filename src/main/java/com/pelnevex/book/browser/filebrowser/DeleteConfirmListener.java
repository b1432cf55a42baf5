/*
 * On a dialog click, hands the browser's selected entry to a DeleteFilesThread. A directory named
 * like one of four resource strings is refused, with a toast, while the browser's downloadTask
 * reports a download under that name. Otherwise the thread is built, reading the selection at
 * once, and started only if selectedIndex is in range; when it is not, a toast is shown instead.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.booklib.log.Logger;

import java.io.File;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final File file;
    final FileBrowser browser;
    
    DeleteConfirmListener(final FileBrowser browser, final File file) {
        this.browser = browser;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (file.isDirectory()) {
            String name = file.getName();
            // Only these four names are checked against the download task; any other directory or
            // any file goes straight on to the thread.
            if (name.equals(browser.getString(2131362043))
                    || name.equals(browser.getString(2131362044))
                    || name.equals(browser.getString(2131362045))
                    || name.equals(browser.getString(2131362046)))
            {
                if (browser.downloadTask != null) {
                    try {
                        if (browser.downloadTask.isDownloading(name)) {
                            ToastUtil.showToast(2131362185);
                            return;
                        }
                    } catch (RemoteException e) {
                        // If the remote check fails, the error is logged and deletion goes ahead.
                        Logger.logError(e);
                    }
                }
            }
        }

        final Thread deleteThread = new DeleteFilesThread(this);
                                
        // The worker takes its path from displayItems at selectedIndex when it is built, so it is
        // started only while that index is in range.
        if (browser.selectedIndex >= 0 && browser.selectedIndex < browser.displayItems.size()) {
            deleteThread.start();
        } else {
            ToastUtil.showToast(2131361838);
        }
    }
}
