/*
 * Dialog button listener that leaves search mode by clearing the browser's searchMode and then
 * cancels the dialog, so any cancel listener set on it also runs.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;

final class PendingCancelDialogListener implements DialogInterface.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    PendingCancelDialogListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.browser.searchMode = false;
        dialog.cancel();
    }
}
