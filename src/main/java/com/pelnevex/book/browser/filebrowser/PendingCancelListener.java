/*
 * Dialog button listener that turns searchMode off on the browser before cancelling the dialog,
 * for whichever button was pressed.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;

final class PendingCancelListener implements DialogInterface.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    PendingCancelListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.browser.searchMode = false;
        dialog.cancel();
    }
}
