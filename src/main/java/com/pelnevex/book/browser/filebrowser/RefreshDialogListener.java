/*
 * Dialog button listener that, for any button, posts message 7030 so FileBrowserHandler lists the
 * storage root in search mode or the current folder again; it does not dismiss the dialog itself.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;

final class RefreshDialogListener implements DialogInterface.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    RefreshDialogListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // reload the list.
        this.browser.messageHandler.sendEmptyMessage(7030);
    }
}
